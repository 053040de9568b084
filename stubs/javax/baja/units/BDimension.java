// Stand-in for the Niagara framework's javax.baja.units.BDimension: the physical dimension of a unit (not modelled further).
package javax.baja.units;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BDimension extends BSimple
{
  public static final BDimension DEFAULT = new BDimension("");

  private BDimension(String s) { this.s = s; }

  public String toString() { return s; }
  public boolean equals(Object o) { return o instanceof BDimension && ((BDimension)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }

  private final String s;

  public static final Type TYPE = Sys.loadType(BDimension.class);
  public Type getType() { return TYPE; }
}
