// Stand-in for the Niagara framework's javax.baja.ui.BToolBar: each command added becomes a child
// button under the given name.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BToolBar extends BWidget
{
  public void add(String name, Command command) { add(name, new BButton(command, false, true)); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToolBar.class);
}
