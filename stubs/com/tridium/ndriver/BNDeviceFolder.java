// Stand-in for the Niagara framework's com.tridium.ndriver.BNDeviceFolder: device folder of ndriver networks.
package com.tridium.ndriver;

import javax.baja.driver.BDeviceFolder;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDeviceFolder extends BDeviceFolder
{
  public static final Type TYPE = Sys.loadType(BNDeviceFolder.class);
  public Type getType() { return TYPE; }
}
