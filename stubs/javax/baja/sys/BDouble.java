// Stand-in for the Niagara framework's javax.baja.sys.BDouble: an immutable double value.
package javax.baja.sys;

/**
 * Wraps a double; make shares DEFAULT for +0.0 only, not -0.0.
 */
public final class BDouble extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0);

  public static BDouble make(double v) { return v == 0 && Double.doubleToRawLongBits(v) == 0 ? DEFAULT : new BDouble(v); }

  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }
  public String toString() { return String.valueOf(v); }
  public boolean equals(Object o) { return o instanceof BDouble && Double.compare(((BDouble)o).v, v) == 0; }
  public int hashCode() { return Double.hashCode(v); }

  private final double v;

  public static final Type TYPE = Sys.loadType(BDouble.class);
  public Type getType() { return TYPE; }
}
