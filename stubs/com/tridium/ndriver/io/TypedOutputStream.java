// Stand-in for the Niagara framework's com.tridium.ndriver.io.TypedOutputStream: writes big-endian
// unsigned integers, byte arrays and NUL-terminated ASCII strings into a byte array.
package com.tridium.ndriver.io;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class TypedOutputStream extends ByteArrayOutputStream
{
  public void writeUnsigned8(int v) { write(v & 0xFF); }

  public void writeUnsigned16(int v) { writeUnsigned8(v >> 8); writeUnsigned8(v); }

  public void writeUnsigned32(long v) { writeUnsigned16((int)(v >> 16)); writeUnsigned16((int)v); }

  public void writeByteArray(byte[] b) { write(b, 0, b.length); }

  /** The string as ASCII followed by a NUL byte. */
  public void writeString(String s)
  {
    writeByteArray(s.getBytes(StandardCharsets.ISO_8859_1));
    writeUnsigned8(0);
  }
}
