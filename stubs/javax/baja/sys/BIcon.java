// Stand-in for the Niagara framework's javax.baja.sys.BIcon: an icon named by an ORD (never drawn).
package javax.baja.sys;

import javax.baja.naming.BOrd;

public final class BIcon extends BSimple
{
  public static BIcon make(BOrd ord) { return new BIcon(ord); }

  private BIcon(BOrd ord) { this.ord = ord; }

  public String toString() { return String.valueOf(ord); }
  public boolean equals(Object o) { return o instanceof BIcon && ((BIcon)o).ord.equals(ord); }
  public int hashCode() { return ord.hashCode(); }

  private final BOrd ord;

  public static final Type TYPE = Sys.loadType(BIcon.class);
  public Type getType() { return TYPE; }
}
