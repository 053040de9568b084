// Stand-in for the Niagara framework's javax.baja.ui.pane.BEdgePane: keeps a top, center and
// bottom widget.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BEdgePane extends BPane
{
  public BWidget getTop() { return top; }
  public void setTop(BWidget top) { this.top = top; }

  public void setCenter(BWidget center) { this.center = center; }

  public void setBottom(BWidget bottom) { this.bottom = bottom; }

  private BWidget top, center, bottom;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEdgePane.class);
}
