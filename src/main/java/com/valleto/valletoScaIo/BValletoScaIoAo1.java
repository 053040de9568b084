/*
 * Describes a single-channel analog output module whose discovery returns one base leaf named Ao1.
 * A module is matched on slice type 5. The leaf and proxy extension type getters are not
 * overridden here, so they are inherited from BValletoScaIoDevice.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAo1 extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAo1.class);

  private static final int NUM_CHANNELS = 1;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeaf point = new BValletoScaIoPointDiscoveryLeaf();
      // The output classes start init with 12, where the input classes use 4; the trailing 5
      // matches checkSliceType.
      point.init(12, (i+1), 3, "Ao" + (i+1), 5);
      points[i] = point;
    }
    return points;
  }


  @Override
  public boolean checkSliceType(int type, int numberChannels)
  {
    // The match depends on type alone.
    return type == 5;
  }
}
