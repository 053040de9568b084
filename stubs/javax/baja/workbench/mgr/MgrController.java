// Stand-in for the Niagara framework's javax.baja.workbench.mgr.MgrController: the manager's
// commands and the widgets made from them (tool bar, menu, action bar).
// New: promptForNew, then the edit's dialog, then MgrEdit.commit(). Add: doAdd, which makes one edit
// row per row selected in the learn table (learn.toTypes, model.newInstance, learn.toRow), then the
// same dialog and commit. Command flags: 1 = menu, 2 = tool bar, 4 = action bar.
package javax.baja.workbench.mgr;

import javax.baja.sys.Context;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.table.BTable;

public class MgrController
{
  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
    newCommand = new MgrCommand(manager, "New")
    {
      public CommandArtifact doInvoke() throws Exception { open(promptForNew(null)); return null; }
    };
    add = new MgrCommand(manager, "Add")
    {
      public CommandArtifact doInvoke() throws Exception { return doAdd(null); }
    };
    // Edit, Discover, Match, Quick Add and Quick Match keep Command's empty doInvoke in this stub,
    // so invoking them does nothing; in Niagara, Edit opens an edit dialog for the selected rows.
    edit = new MgrCommand(manager, "Edit");
    discover = new MgrCommand(manager, "Discover");
    match = new MgrCommand(manager, "Match");
    quickAdd = new MgrCommand(manager, "Quick Add");
    quickMatch = new MgrCommand(manager, "Quick Match");
    learnMode = new ToggleCommand(manager, "Learn Mode");
  }

  public BAbstractManager getManager() { return manager; }

  public BTable getTable() { return manager.getModel().table(); }

  public IMgrCommand[] getCommands()
  {
    return new IMgrCommand[] { newCommand, edit, discover, add, match, quickAdd, quickMatch };
  }

  public static IMgrCommand[] append(IMgrCommand[] a, IMgrCommand[] b)
  {
    IMgrCommand[] r = new IMgrCommand[a.length + b.length];
    System.arraycopy(a, 0, r, 0, a.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  public BToolBar makeToolBar()
  {
    BToolBar bar = new BToolBar();
    IMgrCommand[] cmds = getCommands();
    for (int i = 0; i < cmds.length; i++)
      if ((cmds[i].getFlags() & 2) != 0) bar.add("cmd" + i, (Command)cmds[i]);
    return bar;
  }

  public BMenu[] makeMenus()
  {
    BMenu menu = new BMenu("Manager");
    IMgrCommand[] cmds = getCommands();
    for (int i = 0; i < cmds.length; i++)
      if ((cmds[i].getFlags() & 1) != 0) menu.add("cmd" + i, (Command)cmds[i]);
    return new BMenu[] { menu };
  }

  public BWidget makeActionBar() { return makeActionPane(getCommands()); }

  /** A row of buttons for the commands flagged for the action bar. */
  public BWidget makeActionPane(IMgrCommand[] cmds)
  {
    BGridPane pane = new BGridPane(Math.max(1, cmds.length));
    for (IMgrCommand cmd : cmds)
      if ((cmd.getFlags() & 4) != 0) pane.add(null, new BButton((Command)cmd, true, true));
    return pane;
  }

  public void updateCommands() { }

  public MgrEdit makeEdit(String label) { return new MgrEdit(manager, label); }

  /** The edit for New: one row of the first type the model offers, or null. */
  public MgrEdit promptForNew(Context cx) throws Exception
  {
    // Niagara's New first asks the user for a type and a count; this stub asks nothing and always
    // builds one row of the first type.
    MgrTypeInfo[] types = manager.getModel().getNewTypes();
    if (types == null || types.length == 0) return null;
    MgrEdit e = makeEdit(newCommand.getLabel());
    e.addRow(new MgrEditRow(manager.getModel().newInstance(types[0]), null, types));
    return e;
  }

  /** Adds the rows selected in the learn table. */
  public CommandArtifact doAdd(Context cx) throws Exception
  {
    MgrLearn learn = manager.getLearn();
    if (learn == null) return null;
    BTable table = learn.getTable();
    MgrEdit e = makeEdit(add.getLabel());
    for (int r : table.getSelection().getRows())
    {
      Object discovery = table.getRow(r);
      MgrTypeInfo[] types = learn.toTypes(discovery);
      MgrEditRow row = new MgrEditRow(manager.getModel().newInstance(types[0]), discovery, types);
      learn.toRow(discovery, row);
      e.addRow(row);
    }
    if (e.getRows().length > 0) open(e);
    return null;
  }

  // The edit's dialog; OK commits it.
  private void open(MgrEdit e)
  {
    if (e != null && BDialog.open(manager, e.getTitle(), e, BDialog.OK | BDialog.CANCEL) == BDialog.OK) e.commit();
  }

  public final MgrCommand newCommand, add, edit, discover, match, quickAdd, quickMatch;
  public final ToggleCommand learnMode;
  private final BAbstractManager manager;

  public interface IMgrCommand
  {
    int getFlags();
  }

  public static class MgrCommand extends Command implements IMgrCommand
  {
    public MgrCommand(BWidget owner, String label)
    {
      super(owner, label);
      setFlags(7);
    }
  }
}
