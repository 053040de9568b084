// Stand-in for the Niagara framework's javax.baja.sys.BEnum: an enumerated value (ordinal, tag).
package javax.baja.sys;

public abstract class BEnum extends BSimple
{
  public abstract int getOrdinal();
  public abstract String getTag();

  public String toString() { return getTag(); }
}
