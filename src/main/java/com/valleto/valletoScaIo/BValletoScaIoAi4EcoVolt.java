/*
 * Describes a four-channel Eco analog input module that uses the EcoV leaf and proxy extension
 * types. Discovery creates Ai1 to Ai4 with a third init argument of 11, and a module matches when
 * its slice type is 21. That type is shared with the Amp, Ohm and Temp Eco input classes.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafEcoV;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExtAiEcoV;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoAi4EcoVolt extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAi4EcoVolt.class);

  private static final int NUM_CHANNELS = 4;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeafEcoV point = new BValletoScaIoPointDiscoveryLeafEcoV();
      // Among the Eco inputs only the third argument differs: 11 here, against 12, 13 and 14 in
      // the sibling classes; the trailing 21 matches checkSliceType.
      point.init(4, (i+1), 11, "Ai" + (i+1), 21);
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
    return BValletoScaIoPointDiscoveryLeafEcoV.TYPE;
  }

  @Override
  public Type getProxyExtType()
  {
    return BValletoScaIoProxyExtAiEcoV.TYPE;
  }
}
