// Stand-in for the Niagara framework's com.tridium.ndriver.comm.LinkMessage: one raw frame; a driver's
// receive(in) reads a frame from the line into buffer and says whether it is good.
package com.tridium.ndriver.comm;

import java.io.InputStream;

public abstract class LinkMessage
{
  public LinkMessage(int maxLength) { buffer = new byte[maxLength]; }

  /** Reads one frame into buffer; false drops it (or, at the end of the stream, ends the link). */
  public abstract boolean receive(InputStream in) throws Exception;

  /** The frame buffer (bytes past the frame are zero). */
  public byte[] getByteArray() { return buffer; }

  /** The number of bytes receive() took from the line for this frame. */
  public int getLength() { return length; }

  public byte[] buffer;
  int length;
}
