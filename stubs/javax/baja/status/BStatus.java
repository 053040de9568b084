// Stand-in for the Niagara framework's javax.baja.status.BStatus: status bits of a value; instances
// without facets are interned, so make(bits) returns the shared instance. toString: {ok}, {down,stale}.
package javax.baja.status;

import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.BFacets;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus extends BSimple
{
  public static final int DISABLED = 1;
  public static final int FAULT = 2;
  public static final int DOWN = 4;
  public static final int ALARM = 8;
  public static final int STALE = 16;
  public static final int OVERRIDDEN = 32;
  /**
   * Niagara also has the UNACKED_ALARM bit (128) and the alarm, overridden and unackedAlarm
   * instances; this stub names bit 128 only in NAMES and has no instance for those three.
   */
  public static final int NULL = 64;

  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };
  private static final ConcurrentHashMap<Integer, BStatus> INTERN = new ConcurrentHashMap<>();

  public static BStatus make(int bits) { return INTERN.computeIfAbsent(bits, b -> new BStatus(b, BFacets.NULL)); }

  public static BStatus make(int bits, BFacets facets)
  {
    return facets == null || facets.isNull() ? make(bits) : new BStatus(bits, facets);
  }

  public static final BStatus ok = make(0);
  public static final BStatus disabled = make(DISABLED);
  public static final BStatus fault = make(FAULT);
  public static final BStatus down = make(DOWN);
  public static final BStatus stale = make(STALE);
  public static final BStatus nullStatus = make(NULL);

  private BStatus(int bits, BFacets facets) { this.bits = bits; this.facets = facets; }

  public int getBits() { return bits; }

  public boolean isOk() { return (bits & (DISABLED | FAULT | DOWN | ALARM | STALE)) == 0; }
  public boolean isValid() { return (bits & (DISABLED | FAULT | DOWN | STALE | NULL)) == 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }

  public String toString()
  {
    StringBuilder sb = new StringBuilder("{");
    for (int i = 0; i < NAMES.length; i++)
      if ((bits & (1 << i)) != 0) sb.append(sb.length() > 1 ? "," : "").append(NAMES[i]);
    if (sb.length() == 1) sb.append("ok");
    return sb.append('}').toString();
  }
  public boolean equals(Object o) { return o instanceof BStatus && ((BStatus)o).bits == bits && ((BStatus)o).facets.equals(facets); }
  public int hashCode() { return bits; }

  private final int bits;
  private final BFacets facets;

  public static final Type TYPE = Sys.loadType(BStatus.class);
  public Type getType() { return TYPE; }
}
