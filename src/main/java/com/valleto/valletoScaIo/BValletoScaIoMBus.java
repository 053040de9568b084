package com.valleto.valletoScaIo;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Matched by slice type 17 alone, and the reported channel count is ignored. Point discovery is
 * not overridden, so it comes from BValletoScaIoDevice.
 */
@NiagaraType
public class BValletoScaIoMBus extends BValletoScaIoDevice {

    /*-
    class BValletoScaIoMBus
    {
    }
    -*/
    /* <editor-fold defaultstate="collapsed" desc="Ripper generated code: To edit, modify B2J file and re-rip."> */

    ////////////////////////////////////////////////////////////////
    // BObject
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BValletoScaIoMBus.class);

    /* </editor-fold> */

    @Override
    public boolean checkSliceType(int sliceType, int numCh) {
        return sliceType == 17;
    }

}
