// Stand-in for the Niagara framework's javax.baja.workbench.mgr.MgrEditRow: one component to be
// added by a manager, with its name, the discovery object it comes from, the types it may take and
// the cell values to give it. Cell i belongs to the model's i-th column after its Name column (the
// Name column is the row's name); a cell of a property column is set on the component when the
// edit is committed.
package javax.baja.workbench.mgr;

import java.util.HashMap;
import java.util.Map;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class MgrEditRow
{
  public MgrEditRow(BComponent component, Object discovery, MgrTypeInfo[] types)
  {
    this.component = component;
    this.discovery = discovery;
    this.types = types;
  }

  public BComponent getComponent() { return component; }
  public MgrTypeInfo[] getTypes() { return types; }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }

  public BObject getCell(int column) { return cells.get(column); }
  public void setCell(int column, BObject value) { cells.put(column, value); }

  private final BComponent component;
  private final Object discovery;
  private final MgrTypeInfo[] types;
  private String name;
  private final Map<Integer, BObject> cells = new HashMap<>();
}
