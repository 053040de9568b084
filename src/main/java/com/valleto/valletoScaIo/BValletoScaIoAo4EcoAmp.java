/*
 * Describes a four-channel Eco analog output module whose discovery returns the base leaves Ao1 to
 * Ao4. A module is matched on slice type 22, which the Eco voltage output class also accepts. The
 * leaf and proxy extension type getters are inherited because they are not overridden here.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAo4EcoAmp extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAo4EcoAmp.class);

  private static final int NUM_CHANNELS = 4;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeaf point = new BValletoScaIoPointDiscoveryLeaf();
      // The only difference from the Eco voltage output is the third argument: 10 here, 3 there.
      point.init(12, (i+1), 10, "Ao" + (i+1), 22);
      points[i] = point;
    }
    return points;
  }


  @Override
  public boolean checkSliceType(int type, int numberChannels)
  {
    // Returns true for any type-22 slice, as the Eco voltage output class does.
    return type == 22;
  }
}
