// Stand-in for the Niagara framework's javax.baja.ui.BListDropDown: a drop-down over a BList with
// one selected index (-1 = none).
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;

public class BListDropDown extends BWidget
{
  public BList getList() { return list; }

  public void setSelectedIndex(int index) { selected = index; }

  public Object getSelectedItem() { return selected < 0 ? null : list.getItem(selected); }

  private final BList list = new BList();
  private int selected = -1;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);
}
