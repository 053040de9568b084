// Stand-in for the Niagara framework's javax.baja.ui.BMenu: a titled menu; each command added
// becomes a child button (the menu item) under the given name.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMenu extends BWidget
{
  public BMenu() { this(""); }
  public BMenu(String text) { this.text = text; }

  public String getText() { return text; }

  public void add(String name, Command command) { add(name, new BButton(command, true, true)); }

  private final String text;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMenu.class);
}
