/*
 * Callback that receives one device frame as a raw byte array.
 */
package com.valleto.valletoScaIo.message;

public interface IScaIoDeviceMsgReceiver
{
	void onMessage( byte[] raw );
}
