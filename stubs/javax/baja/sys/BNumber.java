// Stand-in for the Niagara framework's javax.baja.sys.BNumber: base of the simple numbers.
package javax.baja.sys;

public abstract class BNumber extends BSimple
{
  public abstract double getDouble();
  public int getInt() { return (int)getDouble(); }
}
