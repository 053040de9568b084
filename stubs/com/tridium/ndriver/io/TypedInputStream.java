// Stand-in for the Niagara framework's com.tridium.ndriver.io.TypedInputStream: reads big-endian
// unsigned integers, floats, byte arrays and NUL-terminated ASCII strings from a byte array.
// reset() returns to the start offset; reading past the end throws EOFException.
package com.tridium.ndriver.io;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;

public class TypedInputStream extends ByteArrayInputStream
{
  public TypedInputStream(byte[] buf, int offset, int length) { super(buf, offset, length); }

  public int readUnsigned8() throws EOFException
  {
    int b = read();
    if (b < 0) throw new EOFException();
    return b;
  }

  public int readSigned8() throws EOFException { return (byte)readUnsigned8(); }

  public int readUnsigned16() throws EOFException { return readUnsigned8() << 8 | readUnsigned8(); }

  public long readUnsigned32() throws EOFException { return (long)readUnsigned16() << 16 | readUnsigned16(); }

  public float readFloat() throws EOFException { return Float.intBitsToFloat((int)readUnsigned32()); }

  public byte[] readByteArray(int len) throws EOFException
  {
    byte[] b = new byte[len];
    if (read(b, 0, len) != len && len > 0) throw new EOFException();
    return b;
  }

  /** ASCII up to a NUL byte (consumed) or the end of the data. */
  public String readString()
  {
    int start = pos;
    while (pos < count && buf[pos] != 0) pos++;
    String s = new String(buf, start, pos - start, StandardCharsets.ISO_8859_1);
    if (pos < count) pos++;
    return s;
  }
}
