// Stand-in for the Niagara framework's javax.baja.workbench.view.BWbComponentView: a view whose
// value is a component.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWbComponentView extends BWbView
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
}
