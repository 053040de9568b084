/*
 * Turns a raw link frame into a decoded message by looking at its fourth byte. Radio telegram ORG
 * codes go to ValletoEnOceanEvcMessageCov, and 0x6B, 0x6C and 0xFF go to
 * ValletoEnOceanEvcMessageResp.
 */
package com.valleto.valletoEnOceanEvc.message;

import com.tridium.driver.util.DrByteArrayUtil;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.io.TypedInputStream;

import javax.baja.io.BajaIOException;

public class ValletoEnOceanEvcMessageFactory
    implements IMessageFactory
{

  public ValletoEnOceanEvcMessageFactory()
  {
  }

  public NMessage makeMessage(LinkMessage link_msg)
      throws Exception
  {
    byte actualMessageBytes[] = link_msg.getByteArray();
    NMessage message = null;
    try (TypedInputStream ti=new TypedInputStream(actualMessageBytes, 0, actualMessageBytes.length))
    {
      ti.readUnsigned16();
      ti.readUnsigned8();
      switch(ti.readUnsigned8())
      {
        case 0x05:
        case 0x06:
        case 0x07:
        case 0xa5:
        case 0xd1:
        case 0xd2:
        case 0xd5:
        case 0xf6:
            // Rewinds the stream so the subclass decodes the frame from its first byte and skips
            // the header itself.
            ti.reset();
            message = new ValletoEnOceanEvcMessageCov(ti);
        break;
        case 0x6b:
        case 0x6c:
        case 0xff:
            ti.reset();
            message = new ValletoEnOceanEvcMessageResp(ti);
        break;

        default:
            // An unknown code gives null rather than an error.
            message = null;
        break;
      }

    }
    catch(Exception e)
    {
      // Any decode failure, including a frame that is too short, is rethrown together with a hex
      // dump of the received bytes.
      throw new BajaIOException("decode error:\n" + DrByteArrayUtil.toString(link_msg.getByteArray(), link_msg.getLength()), e);
    }
    return message;
  }
}
