// Stand-in helper (no Niagara counterpart) shared by the three writable point stand-ins: computes
// out from in1..in16 and fallback, handles auto, and hands new values to the proxy extension.
package javax.baja.control;

import java.util.logging.Level;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;

final class Writables
{
  private Writables() {}

  static BStatusValue nul(BStatusValue v) { v.setStatus(BStatus.nullStatus); return v; }

  static boolean isInput(Property p)
  {
    String n = p.getName();
    return n.equals("fallback") || n.matches("in([1-9]|1[0-6])");
  }

  /** out := the first non-null of in1..in16, else fallback; if that changes out, the proxy extension writes it. */
  static void update(BControlPoint pt, Context cx)
  {
    BStatusValue v = null;
    for (int i = 1; i <= 16 && v == null; i++)
    {
      BStatusValue in = (BStatusValue)pt.get("in" + i);
      if (!in.getStatus().isNull()) v = in;
    }
    if (v == null) v = (BStatusValue)pt.get("fallback");
    BStatusValue out = (BStatusValue)v.newCopy();
    if (out.equals(pt.get("out"))) return;
    pt.set(pt.getProperty("out"), out, cx);

    BAbstractProxyExt ext = pt.getProxyExt();
    if (pt.isRunning() && ext instanceof BProxyExt && ((BProxyExt)ext).getMode() != BReadWriteMode.readonly)
    {
      ext.setWriteValue((BStatusValue)out.newCopy());
      try { ((BProxyExt)ext).write(cx); }
      catch (Exception e)
      {
        BControlPoint.LOG.log(Level.WARNING, "write failed for " + pt.getName(), e);
        ext.writeFail(String.valueOf(e.getMessage()));
      }
    }
  }

  static void auto(BControlPoint pt)
  {
    BStatusValue in8 = (BStatusValue)pt.get("in8");
    if (in8.getStatus().isNull()) return;
    pt.set("in8", nul((BStatusValue)in8.newCopy()));
  }
}
