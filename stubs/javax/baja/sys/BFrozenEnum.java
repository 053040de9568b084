// Stand-in for the Niagara framework's javax.baja.sys.BFrozenEnum: an enum whose values are the
// subclass's static final fields of its own type; the tag is the field name (aliases such as
// DEFAULT, holding an already seen value, are skipped).
package javax.baja.sys;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag()
  {
    String t = getRange().tagOf(this);
    return t == null ? String.valueOf(ordinal) : t;
  }

  public BEnumRange getRange() { return getType().range(); }

  private final int ordinal;
}
