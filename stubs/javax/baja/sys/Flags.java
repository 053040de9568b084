// Stand-in for the Niagara framework's javax.baja.sys.Flags: slot flag bits.
package javax.baja.sys;

public final class Flags
{
  private Flags() {}

  /**
   * Only a few of Niagara's slot flags are defined here.
   */
  public static final int READONLY = 1;
  public static final int TRANSIENT = 2;
  public static final int HIDDEN = 4;
  public static final int SUMMARY = 8;
  public static final int EXECUTE_ON_CHANGE = 512;
}
