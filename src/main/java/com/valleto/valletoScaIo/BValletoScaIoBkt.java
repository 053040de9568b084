/*
 * Device variant whose only behavior of its own is the terminal check: configuration passes in
 * doPing only when the terminal reports slice type 0x17.
 */
package com.valleto.valletoScaIo;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoBkt extends BValletoScaIoDevice
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Baja Runtime
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.valleto.valletoScaIo.BValletoScaIoBkt.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   
  @Override
  public boolean checkSliceType(final int sliceType, final int numCh){
    // The channel count is ignored, so a 0x17 terminal passes with any number of channels.
    return (sliceType==0x17)?true:false;
  }
}
