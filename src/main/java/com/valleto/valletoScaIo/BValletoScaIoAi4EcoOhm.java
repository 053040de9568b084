/*
 * Describes a four-channel Eco analog input module that uses the EcoOhm leaf and proxy extension
 * types. Discovery creates Ai1 to Ai4 with a third init argument of 14, and a module matches when
 * its slice type is 21. That type is shared with the Amp, Temp and Volt Eco input classes.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafEcoOhm;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExtAiEcoOhm;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAi4EcoOhm extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAi4EcoOhm.class);

  private static final int NUM_CHANNELS = 4;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeafEcoOhm point = new BValletoScaIoPointDiscoveryLeafEcoOhm();
      // Among the Eco inputs only the third argument differs: 14 here, against 11, 12 and 13 in
      // the sibling classes; the trailing 21 matches checkSliceType.
      point.init(4, (i+1), 14, "Ai" + (i+1), 21);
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
    return BValletoScaIoPointDiscoveryLeafEcoOhm.TYPE;
  }

  @Override
  public Type getProxyExtType()
  {
    return BValletoScaIoProxyExtAiEcoOhm.TYPE;
  }
}
