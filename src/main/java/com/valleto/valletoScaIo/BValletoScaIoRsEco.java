/*
 * A terminal device type that accepts a slice only when its reported slice type is 20, whatever
 * the channel count.
 */
package com.valleto.valletoScaIo;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * RS Eco terminal device.
 *
 */

@NiagaraType
public class BValletoScaIoRsEco extends BValletoScaIoDevice {
//+[GEN]BEGIN+
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoRsEco.class);
//-[GEN]END-

	@Override
	public boolean checkSliceType(final int sliceType, final int numCh) {
		return sliceType == 20;
	}
}
