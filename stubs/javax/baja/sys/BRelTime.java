// Stand-in for the Niagara framework's javax.baja.sys.BRelTime: an immutable relative time in milliseconds.
package javax.baja.sys;

/**
 * Holds milliseconds; make shares DEFAULT for zero, toString appends ms.
 */
public final class BRelTime extends BSimple
{
  public static final BRelTime DEFAULT = new BRelTime(0);

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }

  private BRelTime(long ms) { this.ms = ms; }

  public long getMillis() { return ms; }
  public String toString() { return ms + "ms"; }
  public boolean equals(Object o) { return o instanceof BRelTime && ((BRelTime)o).ms == ms; }
  public int hashCode() { return Long.hashCode(ms); }

  private final long ms;

  public static final Type TYPE = Sys.loadType(BRelTime.class);
  public Type getType() { return TYPE; }
}
