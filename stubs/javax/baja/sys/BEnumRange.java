// Stand-in for the Niagara framework's javax.baja.sys.BEnumRange: the ordinal/tag pairs of an enum,
// either of a frozen enum type or made from tags (ordinals 0..n-1, or the ordinals given).
package javax.baja.sys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

public final class BEnumRange extends BSimple
{
  public static BEnumRange make(Type type) { return type.range(); }

  public static BEnumRange make(String[] tags)
  {
    return make(IntStream.range(0, tags.length).toArray(), tags);
  }

  public static BEnumRange make(int[] ordinals, String[] tags)
  {
    BEnumRange r = new BEnumRange(new BEnum[tags.length]);
    for (int i = 0; i < tags.length; i++) r.values[i] = new Dynamic(ordinals[i], tags[i], r);
    return r;
  }

  BEnumRange(BEnum[] values) { this.values = values; }

  public int[] getOrdinals()
  {
    int[] r = new int[values.length];
    for (int i = 0; i < r.length; i++) r[i] = values[i].getOrdinal();
    return r;
  }

  /** The value with this ordinal; for made-up ranges an unknown ordinal gives a value tagged by its number. */
  public BEnum get(int ordinal)
  {
    BEnum e = find(ordinal);
    if (e != null) return e;
    if (frozen) throw new BajaRuntimeException("Invalid ordinal " + ordinal);
    return new Dynamic(ordinal, String.valueOf(ordinal), this);
  }

  /** The value with this ordinal, or null when there is none. */
  public BEnum get(int ordinal, boolean unused) { return find(ordinal); }

  /** The value with this tag, or null when there is none. */
  public BEnum get(String tag)
  {
    for (BEnum e : values) if (e.getTag().equals(tag)) return e;
    return null;
  }

  String tagOf(BEnum e)
  {
    for (int i = 0; i < values.length; i++) if (values[i] == e) return tags[i];
    return null;
  }

  public String toString()
  {
    List<String> l = new ArrayList<>();
    for (BEnum e : values) l.add(e.getTag() + "=" + e.getOrdinal());
    return l.toString();
  }
  public boolean equals(Object o) { return o instanceof BEnumRange && Arrays.equals(((BEnumRange)o).getOrdinals(), getOrdinals()) && toString().equals(o.toString()); }
  public int hashCode() { return toString().hashCode(); }

  private BEnum find(int ordinal)
  {
    for (BEnum e : values) if (e.getOrdinal() == ordinal) return e;
    return null;
  }

  final BEnum[] values;
  String[] tags;       // frozen ranges: the field names, in the order of values
  boolean frozen;

  /** An enum value of a range made from tags. */
  static final class Dynamic extends BEnum
  {
    Dynamic(int ordinal, String tag, BEnumRange range) { this.ordinal = ordinal; this.tag = tag; this.range = range; }
    public int getOrdinal() { return ordinal; }
    public String getTag() { return tag; }
    public boolean equals(Object o) { return o instanceof Dynamic && ((Dynamic)o).ordinal == ordinal && ((Dynamic)o).tag.equals(tag); }
    public int hashCode() { return ordinal; }
    public Type getType() { return TYPE; }
    static final Type TYPE = Sys.loadType(Dynamic.class);
    private final int ordinal;
    private final String tag;
    private final BEnumRange range;
  }

  public static final Type TYPE = Sys.loadType(BEnumRange.class);
  public Type getType() { return TYPE; }
}
