// Stand-in for the Niagara framework's javax.baja.workbench.mgr.MgrModel: the manager's table model:
// its columns, the types it lists and offers for New, and the rows (the managed component's children
// of an included type) shown in its table.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;

public class MgrModel
{
  public MgrModel(BAbstractManager manager) { this.manager = manager; }

  protected MgrColumn[] makeColumns() { return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type() }; }

  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  /** The types the New command offers; null = none. */
  public MgrTypeInfo[] getNewTypes() { return null; }

  /** The child types listed in the table. */
  public Type[] getIncludeTypes() { return new Type[] { BComponent.TYPE }; }

  public BComponent newInstance(MgrTypeInfo type) throws Exception { return type.newInstance(); }

  // Fills the table with the target's children of an included type.
  void load(BComponent target)
  {
    // Rows are read once per call, unlike Niagara's MgrModel, so children added or removed later
    // reach the table only on another load.
    List<Object> rows = new ArrayList<>();
    Type[] include = getIncludeTypes();
    for (BComponent kid : target.getChildComponents())
      for (Type t : include)
        if (kid.getType().is(t)) { rows.add(kid); break; }
    table.setRows(rows.toArray());
  }

  BTable table() { return table; }

  private final BAbstractManager manager;
  private final BTable table = new BTable();
  private MgrColumn[] columns;
}
