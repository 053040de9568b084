// Stand-in for the Niagara framework's javax.baja.ui.BDialog: nobody is there to click, so a
// dialog prints its title and text to stdout and answers with its OK (else YES) choice.
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BDialog extends BWidget
{
  public static final int OK = 1;
  public static final int CANCEL = 2;
  public static final int YES = 4;

  /** Shows a question with the buttons in flags; returns the button taken. */
  public static int confirm(BWidget owner, String title, Object message, int flags)
  {
    return show("confirm", title, message, flags);
  }

  /** Shows content (a text or a widget) with the buttons in flags; returns the button taken. */
  public static int open(BWidget owner, String title, Object content, int flags)
  {
    return show("dialog", title, content, flags);
  }

  public static void error(BWidget owner, String message)
  {
    show("error", "Error", message, OK);
  }

  private static int show(String kind, String title, Object content, int flags)
  {
    // When flags hold neither OK nor YES, the stub answers with the lowest flag set, so CANCEL
    // alone gives 2; Niagara's dialog instead returns whichever button the user presses.
    int answer = (flags & OK) != 0 ? OK : (flags & YES) != 0 ? YES : flags == 0 ? OK : Integer.lowestOneBit(flags);
    System.out.println("[" + kind + "] " + title + ": " + text(content) + " -> " + answer);
    return answer;
  }

  // The texts a widget shows: labels, the selected item of a drop-down, then its children in order.
  private static String text(Object o)
  {
    if (o instanceof BLabel) return ((BLabel)o).getText();
    if (o instanceof BListDropDown) return String.valueOf(((BListDropDown)o).getSelectedItem());
    if (!(o instanceof BWidget)) return String.valueOf(o);
    StringBuilder s = new StringBuilder();
    for (BComponent kid : ((BWidget)o).getChildComponents())
      s.append(s.length() > 0 ? " " : "").append(text(kid));
    return s.toString();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDialog.class);
}
