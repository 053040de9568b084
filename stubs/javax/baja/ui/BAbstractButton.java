// Stand-in for the Niagara framework's javax.baja.ui.BAbstractButton: a widget bound to a command.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;

public class BAbstractButton extends BWidget
{
  public BAbstractButton() { this(null); }
  protected BAbstractButton(Command command) { this.command = command; }

  public Command getCommand() { return command; }

  /**
   * The style is only stored here, and nothing paints it as a Niagara button would.
   */
  public void setButtonStyle(BButtonStyle style) { this.style = style; }

  private final Command command;
  private BButtonStyle style = BButtonStyle.DEFAULT;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractButton.class);
}
