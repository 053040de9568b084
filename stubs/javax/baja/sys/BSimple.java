// Stand-in for the Niagara framework's javax.baja.sys.BSimple: an immutable value; copies are the same instance.
package javax.baja.sys;

public abstract class BSimple extends BValue
{
  public BValue newCopy() { return this; }
}
