// Stand-in for the Niagara framework's javax.baja.ui.Command: a labelled user command owned by a
// widget. invoke() stands for the user pressing its button and runs doInvoke().
package javax.baja.ui;

public class Command
{
  public Command(BWidget owner, String label)
  {
    this.owner = owner;
    this.label = label;
  }

  public BWidget getOwner() { return owner; }
  public String getLabel() { return label; }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }

  public int getFlags() { return flags; }
  public void setFlags(int flags) { this.flags = flags; }

  /** The command's work; subclasses override it. */
  public CommandArtifact doInvoke() throws Exception { return null; }

  /** The user presses the command's button. */
  public CommandArtifact invoke() throws Exception { return doInvoke(); }

  public String toString() { return label; }

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
  private int flags;
}
