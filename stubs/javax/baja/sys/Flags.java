// Stand-in for the Niagara framework's javax.baja.sys.Flags: slot flag bits.
package javax.baja.sys;

public final class Flags
{
  private Flags() {}

  public static final int READONLY = 1;
  public static final int TRANSIENT = 2;
  public static final int HIDDEN = 4;
  public static final int SUMMARY = 8;
  public static final int CONFIRM_REQUIRED = 128;
  public static final int EXECUTE_ON_CHANGE = 512;

  public static boolean isReadonly(BComplex c, Slot s) { return (c.getFlags(s) & READONLY) != 0; }
  public static boolean isHidden(BComplex c, Slot s) { return (c.getFlags(s) & HIDDEN) != 0; }
}
