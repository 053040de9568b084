/*
 * Sets up the serial line of the EnOcean network for the ndriver stack. One factory cuts incoming
 * bytes into link messages of at most LINK_MSG_MAX_LENGTH bytes, and the other turns those frames
 * into messages. Only one transaction may be outstanding at a time.
 */
package com.valleto.valletoEnOceanEvc.comm;

import com.valleto.valletoEnOceanEvc.message.ValletoEnOceanEvcMessageFactory;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NLinkMessageFactory;
import com.tridium.ndriver.datatypes.BSerialCommConfig;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Serial line of the EnOcean network. Frames are read by ValletoEnOceanEvcLinkMessage and decoded
 * by ValletoEnOceanEvcMessageFactory.
 */
@NiagaraType
public class BValletoEnOceanEvcSerialCommConfig
    extends BSerialCommConfig
{

//region Type

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcSerialCommConfig.class);

//endregion Type

//region Maximum Outstanding Transactions

/**
 * Replies carry no transaction tag, so only one request may wait for its reply at a time.
 */
@Override
public int getMaxOutstandingTransactions() { return 1; }

//endregion

//region Link Message Factory

public static final int LINK_MSG_MAX_LENGTH = 64;

/**
 * The longest frame is 35 bytes: a 25-byte long telegram plus the 10-byte optional block.
 */
protected NLinkMessageFactory makeLinkMessageFactory()
{
  return new NLinkMessageFactory(LINK_MSG_MAX_LENGTH)
  {
    protected LinkMessage createLinkMessage()
    {
      // Each link message is built with the factory's linkMaxLength, which is the 64 given to the
      // constructor and leaves 29 bytes above the 35-byte longest frame.
      return new ValletoEnOceanEvcLinkMessage(linkMaxLength);
    }
  };
}

//endregion

//region Message Factory
protected IMessageFactory makeMessageFactory()
{
  // Decoding of the framed bytes is handed to ValletoEnOceanEvcMessageFactory; this config does no
  // decoding of its own.
  return new ValletoEnOceanEvcMessageFactory();
}
//endregion
}
