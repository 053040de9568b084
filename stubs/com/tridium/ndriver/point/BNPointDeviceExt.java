// Stand-in for the Niagara framework's com.tridium.ndriver.point.BNPointDeviceExt: the ndriver points
// extension; point discovery runs as a BNDiscoveryJob on it when it is a discovery host.
package com.tridium.ndriver.point;

import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.naming.BOrd;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BNPointDeviceExt extends BPointDeviceExt
{
  /** The subclass's discoveryPreferences property, or null if it has none. */
  public BNDiscoveryPreferences getDiscoveryPreferences()
  {
    BValue v = get("discoveryPreferences");
    return v instanceof BNDiscoveryPreferences ? (BNDiscoveryPreferences)v : null;
  }

  public BOrd submitDiscoveryJob(BNDiscoveryPreferences prefs)
  {
    BNDiscoveryJob job = new BNDiscoveryJob(this);
    job.setDiscoveryPreferences(prefs);
    return job.submit(null);
  }

  public static final Type TYPE = Sys.loadType(BNPointDeviceExt.class);
  public Type getType() { return TYPE; }
}
