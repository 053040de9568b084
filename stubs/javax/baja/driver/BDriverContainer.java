// Stand-in for the Niagara framework's javax.baja.driver.BDriverContainer: the station's Drivers folder that holds the networks.
package javax.baja.driver;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDriverContainer extends BComponent
{
  public static final Type TYPE = Sys.loadType(BDriverContainer.class);
  public Type getType() { return TYPE; }
}
