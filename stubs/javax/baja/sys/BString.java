// Stand-in for the Niagara framework's javax.baja.sys.BString: an immutable string value.
package javax.baja.sys;

/**
 * Wraps a string; make maps null and empty to shared DEFAULT.
 */
public final class BString extends BSimple
{
  public static final BString DEFAULT = new BString("");

  public static BString make(String s) { return s == null || s.isEmpty() ? DEFAULT : new BString(s); }

  private BString(String s) { this.s = s; }

  public String getString() { return s; }
  public String toString() { return s; }
  public boolean equals(Object o) { return o instanceof BString && ((BString)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }

  private final String s;

  public static final Type TYPE = Sys.loadType(BString.class);
  public Type getType() { return TYPE; }
}
