/*
 * Describes a four-channel analog input module that uses the U leaf and proxy extension types.
 * Discovery returns the leaves Ai1 to Ai4, each built from the same fixed values except the
 * channel number. A module is matched only when its slice type is 14.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafU;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExtAiU;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAi4 extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAi4.class);

  private static final int NUM_CHANNELS = 4;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    // The array size and the loop bound both come from NUM_CHANNELS, so changing that one constant
    // changes the number of leaves.
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeafU point = new BValletoScaIoPointDiscoveryLeafU();
      // The trailing 14 repeats the slice type that checkSliceType accepts; the two values need to
      // change together.
      point.init(4, (i+1), 2, "Ai" + (i+1), 14);
      points[i] = point;
    }
    return points;
  }


  @Override
  public boolean checkSliceType(int type, int numberChannels)
  {
    // The match depends on type alone, whatever channel count is passed in.
    return type == 14;
  }

  @Override
  public Type getPointDiscoveryLeafType()
  {
    return BValletoScaIoPointDiscoveryLeafU.TYPE;
  }

  @Override
  public Type getProxyExtType()
  {
    return BValletoScaIoProxyExtAiU.TYPE;
  }
}
