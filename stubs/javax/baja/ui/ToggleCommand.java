// Stand-in for the Niagara framework's javax.baja.ui.ToggleCommand: a command that keeps a
// selected state (shared by the toggle buttons made from it).
package javax.baja.ui;

public class ToggleCommand extends Command
{
  public ToggleCommand(BWidget owner, String label) { super(owner, label); }

  public boolean isSelected() { return selected; }
  public void setSelected(boolean selected) { this.selected = selected; }

  private boolean selected;
}
