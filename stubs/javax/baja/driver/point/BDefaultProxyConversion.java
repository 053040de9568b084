// Stand-in for the Niagara framework's javax.baja.driver.point.BDefaultProxyConversion: the conversion that passes values unchanged.
package javax.baja.driver.point;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDefaultProxyConversion extends BProxyConversion
{
  public static final BDefaultProxyConversion DEFAULT = new BDefaultProxyConversion();

  public static final Type TYPE = Sys.loadType(BDefaultProxyConversion.class);
  public Type getType() { return TYPE; }
}
