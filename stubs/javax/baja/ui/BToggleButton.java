// Stand-in for the Niagara framework's javax.baja.ui.BToggleButton: a button whose selected state is
// its ToggleCommand's.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BToggleButton extends BAbstractButton
{
  public BToggleButton() { this(new ToggleCommand(null, "")); }
  public BToggleButton(ToggleCommand command) { super(command); }

  public boolean isSelected() { return ((ToggleCommand)getCommand()).isSelected(); }
  public void setSelected(boolean selected) { ((ToggleCommand)getCommand()).setSelected(selected); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToggleButton.class);
}
