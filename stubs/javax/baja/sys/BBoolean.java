// Stand-in for the Niagara framework's javax.baja.sys.BBoolean: the boolean value, an enum of false(0)/true(1).
package javax.baja.sys;

public final class BBoolean extends BEnum
{
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean TRUE = new BBoolean(true);

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }
  public int getOrdinal() { return b ? 1 : 0; }
  public String getTag() { return b ? "true" : "false"; }

  private final boolean b;

  public static final Type TYPE = Sys.loadType(BBoolean.class);
  public Type getType() { return TYPE; }
}
