// Stand-in for the Niagara framework's javax.baja.ui.pane.BGridPane: its children (added with
// add(name, widget)) fill rows of a fixed number of columns; the layout settings are kept only.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BValign;

public class BGridPane extends BPane
{
  public BGridPane() { this(1); }
  public BGridPane(int columnCount) { this.columnCount = columnCount; }

  public void setColumnGap(int gap) { columnGap = gap; }
  public void setRowGap(int gap) { rowGap = gap; }
  public void setUniformColumnWidth(boolean uniform) { uniformColumnWidth = uniform; }
  public void setColorRows(boolean colorRows) { this.colorRows = colorRows; }
  public void setBandBrush(BBrush brush) { bandBrush = brush; }
  public void setValign(BValign valign) { this.valign = valign; }
  public void setRowAlign(BValign align) { rowAlign = align; }

  private final int columnCount;
  private int columnGap, rowGap;
  private boolean uniformColumnWidth, colorRows;
  private BBrush bandBrush;
  private BValign valign, rowAlign;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);
}
