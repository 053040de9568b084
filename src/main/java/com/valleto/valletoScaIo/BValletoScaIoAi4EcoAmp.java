/*
 * Describes a four-channel Eco analog input module that uses the EcoA leaf and proxy extension
 * types. Discovery creates Ai1 to Ai4, and a module matches when its slice type is 21. The Ohm,
 * Temp and Volt Eco input classes also accept type 21, so the type by itself does not tell these
 * classes apart.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafEcoA;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExtAiEcoA;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAi4EcoAmp extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAi4EcoAmp.class);

  private static final int NUM_CHANNELS = 4;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeafEcoA point = new BValletoScaIoPointDiscoveryLeafEcoA();
      // The third argument, 12, is what separates this from the other Eco inputs (Volt 11, Temp
      // 13, Ohm 14); the trailing 21 matches checkSliceType.
      point.init(4, (i+1), 12, "Ai" + (i+1), 21);
      points[i] = point;
    }
    return points;
  }


  @Override
  public boolean checkSliceType(int type, int numberChannels)
  {
    // Returns true for any type-21 slice, as the other Eco input classes do.
    return type == 21;
  }

  @Override
  public Type getPointDiscoveryLeafType()
  {
    return BValletoScaIoPointDiscoveryLeafEcoA.TYPE;
  }

  @Override
  public Type getProxyExtType()
  {
    return BValletoScaIoProxyExtAiEcoA.TYPE;
  }
}
