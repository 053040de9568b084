// Stand-in for the Niagara framework's javax.baja.control.ext.BAbstractProxyExt: the link between a
// control point and its data source. readOk/readFail report reads to the parent point's out;
// writeOk/writeFail report writes; status and faultCause show the extension's own state.
package javax.baja.control.ext;

import javax.baja.control.BControlPoint;
import javax.baja.control.BPointExtension;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BAbstractProxyExt extends BPointExtension
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus v) { set(status, v, null); }

  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);
  public String getFaultCause() { return getString(faultCause); }
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  public static final Property readValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusValue getReadValue() { return fit(readValue); }
  public void setReadValue(BStatusValue v) { set(readValue, v, null); }

  public static final Property writeValue = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusNumeric(), null);
  public BStatusValue getWriteValue() { return fit(writeValue); }
  public void setWriteValue(BStatusValue v) { set(writeValue, v, null); }

  public static final Type TYPE = Sys.loadType(BAbstractProxyExt.class);
  public Type getType() { return TYPE; }

  /** A read succeeded: readValue and the parent point's out take sv; the extension is ok. */
  public void readOk(BStatusValue sv)
  {
    setReadValue((BStatusValue)sv.newCopy());
    clearFault();
    BControlPoint p = getParentPoint();
    if (p != null) p.set(p.getProperty("out"), sv.newCopy(), null);
  }

  /** A read failed: the extension and the parent point's out turn fault. */
  public void readFail(String cause)
  {
    setStatus(BStatus.fault);
    setFaultCause(cause);
    BControlPoint p = getParentPoint();
    if (p != null)
    {
      BStatusValue out = (BStatusValue)p.getOutStatusValue().newCopy();
      out.setStatus(BStatus.fault);
      p.set(p.getProperty("out"), out, null);
    }
  }

  /** A write succeeded with value sv. */
  public void writeOk(BStatusValue sv)
  {
    setWriteValue((BStatusValue)sv.newCopy());
    clearFault();
  }

  /** A write failed. */
  public void writeFail(String cause)
  {
    setStatus(BStatus.fault);
    setFaultCause(cause);
  }

  void clearFault()
  {
    if (getStatus() != BStatus.ok) setStatus(BStatus.ok);
    if (!getFaultCause().isEmpty()) setFaultCause("");
  }

  /** The value kept in prop, replaced by a null value of the parent point's kind if it is of another kind. */
  private BStatusValue fit(Property prop)
  {
    BStatusValue v = (BStatusValue)get(prop);
    BControlPoint p = getParentPoint();
    if (p != null && p.getOutStatusValue() != null && p.getOutStatusValue().getClass() != v.getClass())
    {
      v = (BStatusValue)p.getOutStatusValue().newCopy();
      v.setStatus(BStatus.nullStatus);
      set(prop, v, null);
      v = (BStatusValue)get(prop);
    }
    return v;
  }
}
