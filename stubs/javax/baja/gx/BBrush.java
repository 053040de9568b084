// Stand-in for the Niagara framework's javax.baja.gx.BBrush: a solid fill of one colour, no rendering.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBrush extends BSimple
{
  /**
   * Only solid brushes exist here; Niagara's BBrush also makes gradient brushes.
   */
  public static BBrush makeSolid(BColor color) { return new BBrush(color); }

  private BBrush(BColor color) { this.color = color; }

  public boolean equals(Object o) { return o instanceof BBrush && ((BBrush)o).color.equals(color); }
  public int hashCode() { return color.hashCode(); }
  public String toString() { return color.toString(); }

  private final BColor color;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBrush.class);
}
