// Stand-in for the Niagara framework's javax.baja.workbench.mgr.folder.BFolderManager: a manager
// whose component may also hold folders (FolderModel, FolderController).
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

public class BFolderManager extends BAbstractManager
{
  protected MgrModel makeModel() { return new FolderModel(this); }
  protected MgrController makeController() { return new FolderController(this); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFolderManager.class);
}
