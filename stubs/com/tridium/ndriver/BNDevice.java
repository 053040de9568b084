// Stand-in for the Niagara framework's com.tridium.ndriver.BNDevice: base device of ndriver drivers.
package com.tridium.ndriver;

import javax.baja.driver.BDevice;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNDevice extends BDevice
{
  /** Polls the device; called by the poll scheduler for devices that subscribe. */
  public void doPoll() {}

  /** The proxy extension type of the device's points; null if it has none. */
  public Type getProxyExtType() { return null; }

  /** The leaf type of the device's point discovery; null if it has none. */
  public Type getPointDiscoveryLeafType() { return null; }

  public static final Type TYPE = Sys.loadType(BNDevice.class);
  public Type getType() { return TYPE; }
}
