// Stand-in for the Niagara framework's javax.baja.ui.table.BTable: a table widget over a list of
// row objects (no columns are drawn) with a row selection.
package javax.baja.ui.table;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
  public TableSelection getSelection() { return selection; }

  /** Stand-in: replaces the rows and clears the selection. */
  public void setRows(Object[] rows)
  {
    this.rows = rows.clone();
    selection.deselectAll();
  }
  public int getRowCount() { return rows.length; }
  public Object getRow(int row) { return rows[row]; }

  private Object[] rows = new Object[0];
  private final TableSelection selection = new TableSelection(this);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTable.class);
}
