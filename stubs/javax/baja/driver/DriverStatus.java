// Stand-in helper (no Niagara counterpart): sets or clears status bits and the fault cause of a
// device or network, as pingOk/pingFail/configOk/configFail do.
package javax.baja.driver;

import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;

final class DriverStatus
{
  private DriverStatus() {}

  static void update(BComponent c, int setBits, int clearBits, String cause)
  {
    BStatus old = (BStatus)c.get("status");
    BStatus st = BStatus.make((old.getBits() | setBits) & ~clearBits);
    if (st != old) c.set("status", st);
    String fc = cause != null ? cause : (st.getBits() & (BStatus.DOWN | BStatus.FAULT)) == 0 ? "" : null;
    if (fc != null && !fc.equals(c.get("faultCause").toString())) c.set("faultCause", BString.make(fc));
  }
}
