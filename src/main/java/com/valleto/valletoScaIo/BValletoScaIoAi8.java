/*
 * Describes an eight-channel analog input module. It uses the same VA leaf and proxy extension
 * types as the two-channel module but is matched on slice type 3. Discovery returns the leaves Ai1
 * to Ai8.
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
public class BValletoScaIoAi8 extends BValletoScaIoDevice
{
  @Override
  public Type getType()
  {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoAi8.class);

  private static final int NUM_CHANNELS = 8;

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
  {
    // Eight leaves are built here; with i running from 0 to 7, they are named Ai1 to Ai8 with
    // channel numbers 1 to 8.
    BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    for (int i=0; i<NUM_CHANNELS; i++)
    {
      BValletoScaIoPointDiscoveryLeafVA point = new BValletoScaIoPointDiscoveryLeafVA();
      // The arguments are the same as the two-channel module's except the last, 3, which is the
      // slice type accepted below.
      point.init(4, (i+1), 2, "Ai" + (i+1), 3);
      points[i] = point;
    }
    return points;
  }


  @Override
  public boolean checkSliceType(int type, int numberChannels)
  {
    // Only the type is compared, so an eight-channel match rests on type 3 and not on
    // numberChannels.
    return type == 3;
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
