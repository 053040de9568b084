// Stand-in for the Niagara framework's javax.baja.sys.BInteger: an immutable int value.
package javax.baja.sys;

/**
 * Wraps an int; make shares DEFAULT for zero, else makes anew.
 */
public final class BInteger extends BNumber
{
  public static final BInteger DEFAULT = new BInteger(0);

  public static BInteger make(int v) { return v == 0 ? DEFAULT : new BInteger(v); }

  private BInteger(int v) { this.v = v; }

  public int getInt() { return v; }
  public double getDouble() { return v; }
  public String toString() { return String.valueOf(v); }
  public boolean equals(Object o) { return o instanceof BInteger && ((BInteger)o).v == v; }
  public int hashCode() { return v; }

  private final int v;

  public static final Type TYPE = Sys.loadType(BInteger.class);
  public Type getType() { return TYPE; }
}
