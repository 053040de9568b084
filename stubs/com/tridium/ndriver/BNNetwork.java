// Stand-in for the Niagara framework's com.tridium.ndriver.BNNetwork: base network of ndriver drivers (logger).
package com.tridium.ndriver;

import java.util.logging.Logger;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNNetwork extends BDeviceNetwork
{
  public Logger log() { return getLogger(); }

  public static final Type TYPE = Sys.loadType(BNNetwork.class);
  public Type getType() { return TYPE; }
}
