// Stand-in for the Niagara framework's javax.baja.ui.table.TableSelection: the selected rows of a
// BTable.
package javax.baja.ui.table;

import java.util.BitSet;

public class TableSelection
{
  TableSelection(BTable table) { this.table = table; }

  public void selectAll() { selected.set(0, table.getRowCount()); }
  public void deselectAll() { selected.clear(); }
  public boolean isSelected(int row) { return selected.get(row); }

  /** The selected row indexes, ascending. */
  public int[] getRows() { return selected.stream().filter(r -> r < table.getRowCount()).toArray(); }

  private final BTable table;
  private final BitSet selected = new BitSet();
}
