// Stand-in for the Niagara framework's javax.baja.control.BControlPoint: base of all control points.
// It holds the facets and the proxy extension; it declares no `out` (subclasses do, found by name).
// A change of a property flagged executeOnChange (512) runs onExecute on a copy of out, then sets out.
// Stand-in-only member: subscribe() counts subscribers and calls the proxy extension's
// readSubscribed on the first subscriber.
package javax.baja.control;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.control.ext.BNullProxyExt;
import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BControlPoint extends BComponent
{
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);
  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public static final Property proxyExt = newProperty(0, new BNullProxyExt(), null);
  public BAbstractProxyExt getProxyExt() { return (BAbstractProxyExt)get(proxyExt); }
  public void setProxyExt(BAbstractProxyExt v) { set(proxyExt, v, null); }

  public static final Type TYPE = Sys.loadType(BControlPoint.class);
  public Type getType() { return TYPE; }

  /** The point's output value (the subclass's `out`). */
  public abstract BStatusValue getOutStatusValue();

  public BStatusValue getStatusValue() { return getOutStatusValue(); }

  /** Computes the new output into out; the default keeps it. */
  public void onExecute(BStatusValue out, Context cx) {}

  public void changed(Property p, Context cx)
  {
    if ((getFlags(p) & Flags.EXECUTE_ON_CHANGE) != 0) execute(cx);
  }

  /** Runs onExecute on a copy of out and stores the result in out. */
  public void execute(Context cx)
  {
    BStatusValue out = (BStatusValue)getOutStatusValue().newCopy();
    onExecute(out, cx);
    set(getProperty("out"), out, cx);
  }

  // ---- stand-in-only subscription ----

  public void subscribe()
  {
    synchronized (this) { if (subscribers++ > 0) return; }
    BAbstractProxyExt ext = getProxyExt();
    try { if (ext instanceof BProxyExt) ((BProxyExt)ext).readSubscribed(null); }
    catch (Exception e) { LOG.log(Level.WARNING, "readSubscribed failed for " + getName(), e); }
  }

  private int subscribers;
  static final Logger LOG = Logger.getLogger("control");
}
