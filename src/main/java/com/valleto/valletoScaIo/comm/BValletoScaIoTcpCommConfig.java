package com.valleto.valletoScaIo.comm;

import com.valleto.valletoScaIo.message.ValletoScaIoMessageFactory;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NLinkMessageFactory;
import com.tridium.ndriver.datatypes.BTcpCommConfig;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoTcpCommConfig
    extends BTcpCommConfig
{

//region Type

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BValletoScaIoTcpCommConfig.class);

//endregion Type

//region Maximum Outstanding Transactions

/**
 * 8 concurrent transactions to the module at any instant
 */
@Override
public int getMaxOutstandingTransactions() { return 8; }

//endregion

//region Link Message Factory

public static final int LINK_MSG_MAX_LENGTH = 1030;

/**
 * Frames are at most 1030 bytes: a 6-byte header plus the 1024-byte payload limit checked in
 * ValletoScaIoLinkMessage.receive.
 */
protected NLinkMessageFactory makeLinkMessageFactory()
{
  return new NLinkMessageFactory(LINK_MSG_MAX_LENGTH)
  {
    protected LinkMessage createLinkMessage()
    {
      // Each link message gets the factory's maximum length, so its buffer can hold a whole frame.
      return new ValletoScaIoLinkMessage(linkMaxLength);
    }
  };
}

//endregion

//region Message Factory
protected IMessageFactory makeMessageFactory()
{
  return new ValletoScaIoMessageFactory();
}
//endregion
}
