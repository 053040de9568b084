// Stand-in for the Niagara framework's com.tridium.driver.util.DrByteArrayUtil: byte arrays as hex text for traces.
package com.tridium.driver.util;

public final class DrByteArrayUtil
{
  private DrByteArrayUtil() {}

  public static String toString(byte[] b) { return b == null ? "null" : toString(b, b.length); }

  /** The first len bytes as hex pairs separated by spaces, 16 to a line. */
  public static String toString(byte[] b, int len)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < Math.min(len, b.length); i++)
    {
      if (i > 0) sb.append(i % 16 == 0 ? '\n' : ' ');
      sb.append(String.format("%02x", b[i] & 0xFF));
    }
    return sb.toString();
  }
}
