// Stand-in for the Niagara framework's javax.baja.workbench.view.BWbView: a Workbench view, here a
// widget with one content widget, a loaded value and a modified flag.
// Stand-in-only entry point for tests (it stands for Workbench opening the view):
// loadValue(value) runs doLoadValue.
package javax.baja.workbench.view;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWbView extends BWidget
{
  public void loadValue(BObject value) throws Exception
  {
    this.value = value;
    doLoadValue(value, null);
  }

  public BObject getCurrentValue() { return value; }

  protected void doLoadValue(BObject value, Context cx) throws Exception { }

  public BObject doSaveValue(BObject value, Context cx) throws Exception { return value; }

  public boolean isModified() { return modified; }
  /**
   * This only sets the flag, unlike Workbench, where marking a view modified also enables its Save
   * command.
   */
  public void setModified() { modified = true; }
  public void clearModified() { modified = false; }

  public BWidget getContent() { return content; }
  public void setContent(BWidget content) { this.content = content; }

  private BObject value;
  private boolean modified;
  private BWidget content;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbView.class);
}
