// Stand-in for the Niagara framework's javax.baja.driver.BDevice: a device of a driver network with
// status, fault cause, enabled and the ping action (handled by doPing).
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDevice extends BComponent
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }

  public static final Property enabled = newProperty(0, true, null);
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public static final Action ping = newAction(0, null);
  public void ping() { invoke(ping, null, null); }

  public static final Type TYPE = Sys.loadType(BDevice.class);
  public Type getType() { return TYPE; }

  public abstract Type getNetworkType();

  /** Handler of the ping action; a driver checks the device here and calls pingOk or pingFail. */
  public void doPing() {}

  public void pingOk() { DriverStatus.update(this, 0, BStatus.DOWN, null); }
  public void pingFail(String cause) { DriverStatus.update(this, BStatus.DOWN, 0, cause); }
  public void configOk() { DriverStatus.update(this, 0, BStatus.FAULT, null); }
  public void configFail(String cause) { DriverStatus.update(this, BStatus.FAULT, 0, cause); }

  public BDeviceNetwork getNetwork()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BDeviceNetwork) return (BDeviceNetwork)p;
    return null;
  }
}
