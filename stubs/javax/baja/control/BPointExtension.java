// Stand-in for the Niagara framework's javax.baja.control.BPointExtension: an extension that sits in a control point.
package javax.baja.control;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointExtension extends BComponent
{
  public BControlPoint getParentPoint()
  {
    return getParent() instanceof BControlPoint ? (BControlPoint)getParent() : null;
  }

  public static final Type TYPE = Sys.loadType(BPointExtension.class);
  public Type getType() { return TYPE; }
}
