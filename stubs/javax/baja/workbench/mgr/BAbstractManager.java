// Stand-in for the Niagara framework's javax.baja.workbench.mgr.BAbstractManager: a view that
// manages a component's children. Loading it on a component makes its model, controller and learn,
// builds the action bar, tool bar and menus from the controller (in that order: a controller may
// make its own commands in makeActionBar), updates the commands and fills the table with the
// component's children.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.workbench.view.BWbComponentView;

public class BAbstractManager extends BWbComponentView
{
  public MgrModel getModel() { return model; }
  public MgrController getController() { return controller; }
  public MgrLearn getLearn() { return learn; }

  protected MgrModel makeModel() { return new MgrModel(this); }
  protected MgrController makeController() { return new MgrController(this); }
  protected MgrLearn makeLearn() { return null; }

  public void doLoadValue(BObject value, Context cx)
  {
    model = makeModel();
    controller = makeController();
    learn = makeLearn();
    BEdgePane pane = new BEdgePane();
    pane.setBottom(controller.makeActionBar());
    pane.setTop(controller.makeToolBar());
    controller.makeMenus();
    controller.updateCommands();
    pane.setCenter(controller.getTable());
    setContent(pane);
    model.load((BComponent)value);
  }

  private MgrModel model;
  private MgrController controller;
  private MgrLearn learn;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);
}
