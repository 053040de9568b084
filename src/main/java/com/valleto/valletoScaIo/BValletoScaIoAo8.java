/*
 * Describes an eight-channel analog output module whose discovery returns the base leaves Ao1 to
 * Ao8. A module is matched on slice type 11. The leaf and proxy extension type getters are
 * inherited because they are not overridden here.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAo8 extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAo8.class);

  private static final int NUM_CHANNELS = 8;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeaf point = new BValletoScaIoPointDiscoveryLeaf();
      // Channel numbers run 1 to 8, and the trailing 11 is the slice type checked below.
      point.init(12, (i+1), 3, "Ao" + (i+1), 11);
      points[i] = point;
    }
    return points;
  }


  @Override
  public boolean checkSliceType(int type, int numberChannels)
  {
    // Only type 11 matches; numberChannels is not used in the test.
    return type == 11;
  }
}
