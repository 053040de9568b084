// Stand-in for the Niagara framework's javax.baja.workbench.mgr.MgrEdit: the rows of one add (New
// or Add from the learn table). commit() (what pressing OK in its dialog does) adds each row's
// component under the manager's component, by the row's name (or its type name made unique), after
// setting its property cells.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BValue;

public class MgrEdit
{
  public MgrEdit(BAbstractManager manager, String title)
  {
    this.manager = manager;
    this.title = title;
  }

  public String getTitle() { return title; }

  public void addRow(MgrEditRow row) { rows.add(row); }
  public MgrEditRow[] getRows() { return rows.toArray(new MgrEditRow[0]); }

  public void commit()
  {
    BComponent target = (BComponent)manager.getCurrentValue();
    MgrColumn[] columns = manager.getModel().getColumns();
    for (MgrEditRow row : rows)
    {
      BComponent c = row.getComponent();
      int cell = 0;
      for (MgrColumn column : columns)
      {
        if (column instanceof MgrColumn.Name) continue;
        BObject value = row.getCell(cell++);
        if (value != null && column instanceof MgrColumn.Prop)
          c.set(((MgrColumn.Prop)column).getProperty(), (BValue)value, null);
      }
      target.add(row.getName(), c);
    }
    manager.getModel().load(target);
  }

  public String toString()
  {
    StringBuilder s = new StringBuilder();
    for (MgrEditRow row : rows)
      s.append(s.length() > 0 ? ", " : "").append(row.getName() == null ? "" : row.getName() + " ").append('(').append(row.getComponent().getType()).append(')');
    return s.toString();
  }

  private final BAbstractManager manager;
  private final String title;
  private final List<MgrEditRow> rows = new ArrayList<>();
}
