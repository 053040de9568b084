// Stand-in for the Niagara framework's javax.baja.workbench.mgr.folder.FolderController: adds the
// New Folder command, which adds a folder of the model's folder type under the managed component.
package javax.baja.workbench.mgr.folder;

import javax.baja.sys.BComponent;
import javax.baja.ui.CommandArtifact;
import javax.baja.workbench.mgr.MgrController;

public class FolderController extends MgrController
{
  public FolderController(BFolderManager manager)
  {
    super(manager);
    newFolder = new MgrCommand(manager, "New Folder")
    {
      public CommandArtifact doInvoke()
      {
        BComponent folder = (BComponent)((FolderModel)getManager().getModel()).getFolderType().getInstance();
        ((BComponent)getManager().getCurrentValue()).add(null, folder);
        return null;
      }
    };
  }

  public IMgrCommand[] getCommands() { return append(new IMgrCommand[] { newFolder }, super.getCommands()); }

  public final MgrCommand newFolder;
}
