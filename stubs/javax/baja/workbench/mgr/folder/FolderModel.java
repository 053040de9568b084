// Stand-in for the Niagara framework's javax.baja.workbench.mgr.folder.FolderModel: a manager model
// that names the folder type its New Folder command creates.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.workbench.mgr.MgrModel;

public class FolderModel extends MgrModel
{
  public FolderModel(BFolderManager manager) { super(manager); }

  public Type getFolderType() { return BFolder.TYPE; }
}
