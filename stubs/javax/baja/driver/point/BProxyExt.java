// Stand-in for the Niagara framework's javax.baja.driver.point.BProxyExt: a driver's proxy extension.
// The point calls readSubscribed when it gains its first subscriber, and write(cx) when a
// writable's value changes (unless getMode() is readonly).
package javax.baja.driver.point;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.BDevice;
import javax.baja.driver.BDeviceNetwork;
import javax.baja.status.BStatus;
import javax.baja.sys.BComplex;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BProxyExt extends BAbstractProxyExt
{
  public static final Type TYPE = Sys.loadType(BProxyExt.class);
  public Type getType() { return TYPE; }

  public abstract Type getDeviceExtType();
  public abstract BReadWriteMode getMode();

  /** Starts a write of getWriteValue(); true when it was queued or done. */
  public abstract boolean write(Context cx) throws Exception;

  public void readSubscribed(Context cx) throws Exception {}
  public void readUnsubscribed(Context cx) throws Exception {}

  /** Clears the fault left by an earlier write before a new one. */
  public void writeReset()
  {
    if (getStatus().isFault()) setStatus(BStatus.ok);
    setFaultCause("");
  }

  public BPointDeviceExt getDeviceExt()
  {
    for (BComplex p = getParent(); p != null; p = p.getParent())
      if (p instanceof BPointDeviceExt) return (BPointDeviceExt)p;
    return null;
  }

  public BDevice getDevice()
  {
    BPointDeviceExt ext = getDeviceExt();
    return ext == null ? null : ext.getDevice();
  }

  public BDeviceNetwork getNetwork()
  {
    BDevice d = getDevice();
    return d == null ? null : d.getNetwork();
  }
}
