/*
 * Single digital input device. Discovery offers one leaf, Di1, for channel 1, and the ping check
 * accepts a terminal reporting slice type 0x08 with two channels.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A generic digital input device with 1 inputs.
 *
 */
@NiagaraType
public class BValletoScaIoDi1 extends BValletoScaIoDevice
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.valleto.valletoScaIo.BValletoScaIoDi1.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  public static final int NUM_CHANNELS=1;
  
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(final BNDiscoveryPreferences prefs){
    // The array length follows NUM_CHANNELS, and index ch holds the leaf for channel ch+1, so
    // channels and names start at 1 rather than 0; the last init argument, 8, equals the 0x08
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
    // Slice type and channel count must both match; any other count fails configuration in doPing.
    return (sliceType==0x08 && numCh==2)?true:false;
  }
}
