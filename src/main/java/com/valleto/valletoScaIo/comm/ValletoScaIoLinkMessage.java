/*
 * Reads one frame byte by byte into the inherited buffer, checking the protocol id once four bytes
 * have arrived and the length once the header is complete. End of stream, a wrong id or an
 * oversized length returns false, while a socket timeout drops the partial frame and keeps
 * reading.
 */
package com.valleto.valletoScaIo.comm;

import com.valleto.valletoScaIo.message.ValletoScaIoMessage;
import com.tridium.ndriver.comm.LinkMessage;

import java.io.InputStream;
import java.net.SocketTimeoutException;

public class ValletoScaIoLinkMessage
    extends LinkMessage
{
  public ValletoScaIoLinkMessage(int linkMaxLength)
  {
    super(linkMaxLength);
  }

  public boolean receive(InputStream inputStream)
      throws Exception {
    int k = 0;
    // Stays 0 until the header is read, so the end-of-frame test cannot match earlier.
    int len = 0;

    while(true) {
      try {
        int b = inputStream.read();
        if (b < 0) {
          return false;
        }

        this.buffer[k++] = (byte)b;
        if (k == 4) {
          // bytes 2 and 3 carry the protocol id
          if (this.buffer[2] != PROTOCOL_ID_B1 || this.buffer[3] != PROTOCOL_ID_B2) {
            return false;
          }
        } else if (k == ValletoScaIoMessage.IO_PROT_HEADER_SIZE) {
          // bytes 4 and 5 carry the payload length (big endian)
          len = this.buffer[4] & 255;
          len <<= 8;
          len |= this.buffer[5] & 255;
          if (len > ValletoScaIoMessage.IO_PROT_MAX_DATA_SIZE) {
            return false;
          }

          // Turns payload length into total frame length, e.g. length bytes 0x00 0x0A give 10, so
          // the frame ends at k == 16.
          len += ValletoScaIoMessage.IO_PROT_HEADER_SIZE;
        }
        // a frame with an empty payload ends with its header, at byte 6
        if (len > 0 && k == len) {
          return true;
        }
      } catch (SocketTimeoutException e) {
        // Later bytes are treated as the start of a new frame.
        k = len = 0;
      }
    }
  }


  public static final int PROTOCOL_ID_B1 = 0x69;
  public static final int PROTOCOL_ID_B2 = 0x6F;

}
