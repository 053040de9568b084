// Stand-in for the Niagara framework's javax.baja.status.BStatusString: a string with a status.
package javax.baja.status;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Unlike Niagara's BStatusString, this stub has no typed getValue/setValue or value constructors.
 */
public class BStatusString extends BStatusValue
{
  public static final Property value = newProperty(0, "", null);

  public Property getValueProperty() { return value; }

  public static final Type TYPE = Sys.loadType(BStatusString.class);
  public Type getType() { return TYPE; }
}
