// Stand-in for the Niagara framework's javax.baja.ui.BBorder: keeps the border it is made from, a
// width in pixels (make(int)) or a text such as "top(2 solid black)"; no rendering.
package javax.baja.ui;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBorder extends BSimple
{
  public static final BBorder none = new BBorder("none");

  public static BBorder make(int width) { return width == 0 ? none : new BBorder(String.valueOf(width)); }
  public static BBorder make(String spec) { return spec.equals("none") ? none : new BBorder(spec); }

  private BBorder(String spec) { this.spec = spec; }

  public boolean equals(Object o) { return o instanceof BBorder && ((BBorder)o).spec.equals(spec); }
  public int hashCode() { return spec.hashCode(); }
  public String toString() { return spec; }

  private final String spec;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorder.class);
}
