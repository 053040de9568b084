/*
 * Describes a four-channel Eco analog input module that uses the EcoT leaf and proxy extension
 * types. Discovery creates Ai1 to Ai4 with a third init argument of 13, and a module matches when
 * its slice type is 21. That type is shared with the Amp, Ohm and Volt Eco input classes.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafEcoT;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExtAiEcoT;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAi4EcoTemp extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAi4EcoTemp.class);

  private static final int NUM_CHANNELS = 4;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeafEcoT point = new BValletoScaIoPointDiscoveryLeafEcoT();
      // Among the Eco inputs only the third argument differs: 13 here, against 11, 12 and 14 in
      // the sibling classes; the trailing 21 matches checkSliceType.
      point.init(4, (i+1), 13, "Ai" + (i+1), 21);
      points[i] = point;
    }
    return points;
  }


  @Override
  public boolean checkSliceType(int type, int numberChannels)
  {
    // Type 21 alone is enough for a match; numberChannels is not consulted.
    return type == 21;
  }

  @Override
  public Type getPointDiscoveryLeafType()
  {
    return BValletoScaIoPointDiscoveryLeafEcoT.TYPE;
  }

  @Override
  public Type getProxyExtType()
  {
    return BValletoScaIoProxyExtAiEcoT.TYPE;
  }
}
