// Stand-in for the Niagara framework's javax.baja.driver.BDeviceNetwork: a driver network with
// status, fault cause, enabled, the ping action, an async queue and the list of its devices.
// checkBoot() (stand-in contract) asks getLicenseFeature(); if that throws, the network turns fault
// with "Unlicensed: <message>" and the station boot leaves its subtree unstarted.
package javax.baja.driver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.license.Feature;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDeviceNetwork extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }

  public static final Action ping = newAction(0, null);
  public void ping() { invoke(ping, null, null); }

  public static final Type TYPE = Sys.loadType(BDeviceNetwork.class);
  public Type getType() { return TYPE; }

  public abstract Type getDeviceType();
  public abstract Type getDeviceFolderType();
  public abstract String getNetworkName();

  /** The licence feature the network needs; null needs none. */
  public Feature getLicenseFeature() { return null; }

  public boolean checkBoot()
  {
    try
    {
      getLicenseFeature();
      return true;
    }
    catch (Throwable t)
    {
      DriverStatus.update(this, BStatus.FAULT, 0, "Unlicensed: " + t.getMessage());
      return false;
    }
  }

  /** Handler of the ping action. */
  public void doPing() {}

  public void pingOk() { DriverStatus.update(this, 0, BStatus.DOWN, null); }
  public void pingFail(String cause) { DriverStatus.update(this, BStatus.DOWN, 0, cause); }

  public boolean isDisabled() { return !getEnabled() || getStatus().isDisabled(); }

  public Logger getLogger() { return Logger.getLogger(getNetworkName()); }

  /** Runs r later on the network's own thread, one at a time in order. */
  public void postAsync(Runnable r)
  {
    synchronized (this)
    {
      if (async == null)
        async = Executors.newSingleThreadExecutor(x -> { Thread t = new Thread(x, getNetworkName() + ".async"); t.setDaemon(true); return t; });
    }
    async.execute(() -> {
      try { r.run(); }
      catch (Throwable t) { getLogger().log(Level.WARNING, "async task failed", t); }
    });
  }

  /** Every device of the network, including those inside device folders. */
  public List<BDevice> getBDeviceList()
  {
    List<BDevice> list = new ArrayList<>();
    collect(this, list);
    return list;
  }

  private static void collect(BComponent c, List<BDevice> list)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof BDevice) list.add((BDevice)k);
      else if (k instanceof BDeviceFolder) collect(k, list);
    }
  }

  private ExecutorService async;
}
