// Stand-in for the Niagara framework's javax.baja.status.BStatusValue: a value with a status.
// equals compares value and status; toString is "<value> <status>", e.g. "false {null}".
package javax.baja.status;

import javax.baja.sys.BStruct;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BStatusValue extends BStruct
{
  public static final Property status = newProperty(0, BStatus.ok, null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public void setStatus(BStatus s) { set(status, s, null); }

  public BStatusValue getStatusValue() { return this; }

  public abstract Property getValueProperty();

  public BValue getValueValue() { return get(getValueProperty()); }
  public void setValueValue(BValue v) { set(getValueProperty(), v, null); }

  public boolean isNull() { return getStatus().isNull(); }

  public String valueToString() { return String.valueOf(getValueValue()); }

  public String toString() { return valueToString() + " " + getStatus(); }

  public boolean equals(Object o)
  {
    return o != null && o.getClass() == getClass()
      && ((BStatusValue)o).getValueValue().equals(getValueValue()) && ((BStatusValue)o).getStatus().equals(getStatus());
  }
  public int hashCode() { return getValueValue().hashCode() * 31 + getStatus().hashCode(); }

  public static final Type TYPE = Sys.loadType(BStatusValue.class);
  public Type getType() { return TYPE; }
}
