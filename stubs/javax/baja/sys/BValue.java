// Stand-in for the Niagara framework's javax.baja.sys.BValue: an object that can be stored in a property.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public abstract BValue newCopy();
}
