/*
 * Describes a two-channel analog input module. Discovery yields one VA leaf per channel, named Ai1
 * and Ai2. A module is matched only when its reported slice type is 2. The leaf and proxy
 * extension types returned here supply the point classes built for this module.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafVA;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExtAiVA;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAi2 extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAi2.class);

  private static final int NUM_CHANNELS = 2;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    // The loop builds one leaf per channel, and the channel number given to init is 1-based, so
    // index 0 becomes channel 1 with the name "Ai1".
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeafVA point = new BValletoScaIoPointDiscoveryLeafVA();
      // The last argument, 2, equals the slice type that checkSliceType accepts.
      point.init(4, (i+1), 2, "Ai" + (i+1), 2);
      points[i] = point;
    }
    return points;
  }


  @Override
  public boolean checkSliceType(int type, int numberChannels)
  {
    // Only the type is compared, and numberChannels has no effect on the result.
    return type == 2;
  }

  @Override
  public Type getPointDiscoveryLeafType()
  {
    return BValletoScaIoPointDiscoveryLeafVA.TYPE;
  }

  @Override
  public Type getProxyExtType()
  {
    return BValletoScaIoProxyExtAiVA.TYPE;
  }
}
