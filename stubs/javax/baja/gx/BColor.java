// Stand-in for the Niagara framework's javax.baja.gx.BColor: an immutable RGB colour, no rendering.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColor extends BSimple
{
  public static final BColor white = new BColor(255, 255, 255);
  public static final BColor black = new BColor(0, 0, 0);
  public static final BColor lightGray = new BColor(192, 192, 192);
  public static final BColor lightGrey = lightGray;

  public static BColor make(int red, int green, int blue) { return new BColor(red, green, blue); }

  private BColor(int red, int green, int blue) { this.red = red; this.green = green; this.blue = blue; }

  public boolean equals(Object o)
  {
    return o instanceof BColor && ((BColor)o).red == red && ((BColor)o).green == green && ((BColor)o).blue == blue;
  }
  public int hashCode() { return (red << 16) | (green << 8) | blue; }
  public String toString() { return String.format("#%02x%02x%02x", red, green, blue); }

  /**
   * Only red, green and blue are kept here, with no alpha, unlike Niagara's BColor.
   */
  private final int red, green, blue;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);
}
