// Stand-in for the Niagara framework's com.tridium.ndriver.comm.IMessageFactory: decodes a received frame into a message (null drops it).
package com.tridium.ndriver.comm;

public interface IMessageFactory
{
  NMessage makeMessage(LinkMessage lm) throws Exception;
}
