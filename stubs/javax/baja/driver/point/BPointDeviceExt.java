// Stand-in for the Niagara framework's javax.baja.driver.point.BPointDeviceExt: the device extension
// that holds the device's proxy points (directly or in point folders).
package javax.baja.driver.point;

import java.util.ArrayList;
import java.util.List;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDeviceExt;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPointDeviceExt extends BDeviceExt
{
  public abstract Type getProxyExtType();
  public abstract Type getPointFolderType();

  /** All control points below this extension, point folders included. */
  public BControlPoint[] getPoints()
  {
    List<BControlPoint> list = new ArrayList<>();
    collect(this, list);
    return list.toArray(new BControlPoint[0]);
  }

  private static void collect(BComponent c, List<BControlPoint> list)
  {
    for (BComponent k : c.getChildComponents())
    {
      if (k instanceof BControlPoint) list.add((BControlPoint)k);
      else collect(k, list);
    }
  }

  public static final Type TYPE = Sys.loadType(BPointDeviceExt.class);
  public Type getType() { return TYPE; }
}
