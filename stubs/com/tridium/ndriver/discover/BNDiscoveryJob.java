// Stand-in for the Niagara framework's com.tridium.ndriver.discover.BNDiscoveryJob: runs the host's
// getDiscoveryObjects(prefs) in the background. Stand-in-only: getDiscoveryObjects() returns the result.
package com.tridium.ndriver.discover;

import javax.baja.job.BJob;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryJob extends BJob
{
  public BNDiscoveryJob() {}

  public BNDiscoveryJob(BComponent host) { this.host = host; }

  public void setDiscoveryPreferences(BNDiscoveryPreferences prefs) { this.prefs = prefs; }

  public void run(Context cx) throws Exception
  {
    BINDiscoveryHost h = (BINDiscoveryHost)host;
    objects = h.getDiscoveryObjects(prefs != null ? prefs : h.getDiscoveryPreferences());
  }

  /** The discovered objects; null until the job has succeeded. */
  public BINDiscoveryObject[] getDiscoveryObjects() { return objects; }

  private BComponent host;
  private BNDiscoveryPreferences prefs;
  private volatile BINDiscoveryObject[] objects;

  public static final Type TYPE = Sys.loadType(BNDiscoveryJob.class);
  public Type getType() { return TYPE; }
}
