// Stand-in for the Niagara framework's javax.baja.ui.BButton: a push button for a command.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BButton extends BAbstractButton
{
  public BButton() { }

  public BButton(Command command, boolean showLabel, boolean showIcon)
  {
    super(command);
    this.showLabel = showLabel;
    this.showIcon = showIcon;
  }

  /**
   * Only stored here, while Niagara's button uses them to show or hide its label and icon.
   */
  private boolean showLabel, showIcon;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButton.class);
}
