// Stand-in for the Niagara framework's javax.baja.sys.BBlob: an immutable byte array value.
package javax.baja.sys;

import java.util.Arrays;

public final class BBlob extends BSimple
{
  public static final BBlob DEFAULT = new BBlob(new byte[0]);

  public static BBlob make(byte[] bytes) { return new BBlob(bytes.clone()); }

  private BBlob(byte[] b) { this.b = b; }

  public byte byteAt(int i) { return b[i]; }
  public byte[] copyBytes() { return b.clone(); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (byte x : b) sb.append(String.format("%02x", x & 0xff));
    return sb.toString();
  }
  public boolean equals(Object o) { return o instanceof BBlob && Arrays.equals(((BBlob)o).b, b); }
  public int hashCode() { return Arrays.hashCode(b); }

  private final byte[] b;

  public static final Type TYPE = Sys.loadType(BBlob.class);
  public Type getType() { return TYPE; }
}
