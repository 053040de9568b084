// Stand-in for the Niagara framework's javax.baja.ui.list.BList: a list widget holding its items.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BList extends BWidget
{
  public void addItem(Object item) { items.add(item); }
  public Object getItem(int index) { return items.get(index); }

  private final List<Object> items = new ArrayList<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BList.class);
}
