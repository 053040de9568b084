/*
 * Sixteen-input digital device. Discovery returns a flat array of leaves Di1 to Di16 for channels
 * 1 to 16, without a discovery group, and the ping check accepts only slice type 0x08 reporting
 * sixteen channels.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A generic digital input device with 16 inputs.
 *
 */
@NiagaraType
public class BValletoScaIoDi16 extends BValletoScaIoDevice
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.valleto.valletoScaIo.BValletoScaIoDi16.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public static final int NUM_CHANNELS=16;
  
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(final BNDiscoveryPreferences prefs){
    // Index ch holds channel ch+1, so index 15 is Di16; the last init argument, 8, equals the 0x08
    // slice type checked below.
    final BINDiscoveryObject[] points=new BINDiscoveryObject[NUM_CHANNELS];
    int ch=0;
    for(; ch<NUM_CHANNELS; ++ch){
      final BValletoScaIoPointDiscoveryLeaf leaf=new BValletoScaIoPointDiscoveryLeaf();
      leaf.init(
          1,
          ch+1,
          0,
          "Di"+(ch+1),
          8);
      points[ch]=leaf;
    }    
    
    return points;
  }

  @Override
  public boolean checkSliceType(final int sliceType, final int numCh){
    // A 0x08 terminal reporting any other channel count fails configuration in doPing.
    return (sliceType==0x08 && numCh==16)?true:false;
  }
}
