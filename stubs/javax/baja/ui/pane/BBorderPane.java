// Stand-in for the Niagara framework's javax.baja.ui.pane.BBorderPane: one content widget inside a
// border, on a fill brush; keeps all three.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane extends BPane
{
  public BWidget getContent() { return content; }
  public void setContent(BWidget content) { this.content = content; }

  public BBrush getFill() { return fill; }
  public void setFill(BBrush fill) { this.fill = fill; }

  public BBorder getBorder() { return border; }
  public void setBorder(BBorder border) { this.border = border; }

  private BWidget content;
  private BBrush fill;
  private BBorder border = BBorder.none;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorderPane.class);
}
