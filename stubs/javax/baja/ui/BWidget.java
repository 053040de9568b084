// Stand-in for the Niagara framework's javax.baja.ui.BWidget: a node of the in-memory widget tree
// (no rendering). It is a BComponent, so child widgets go in with add(name, widget); it keeps its
// own visible/enabled state and sizes.
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidget extends BComponent
{
  public void setVisible(boolean visible) { this.visible = visible; }
  public boolean isVisible() { return visible; }

  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public void setSize(int width, int height) { this.width = width; this.height = height; }

  public void setPreferredSize(int width, int height) { prefWidth = width; prefHeight = height; }

  private boolean visible = true;
  private boolean enabled = true;
  private int width, height, prefWidth, prefHeight;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);
}
