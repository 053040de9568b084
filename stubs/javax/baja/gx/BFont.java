// Stand-in for the Niagara framework's javax.baja.gx.BFont: keeps the font text it is made from
// (e.g. "bold 14pt Arial"), no rendering.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFont extends BSimple
{
  public static BFont make(String spec) { return new BFont(spec); }

  private BFont(String spec) { this.spec = spec; }

  public boolean equals(Object o) { return o instanceof BFont && ((BFont)o).spec.equals(spec); }
  public int hashCode() { return spec.hashCode(); }
  public String toString() { return spec; }

  private final String spec;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFont.class);
}
