// Stand-in for the Niagara framework's javax.baja.ui.BLabel: a text widget that keeps its text,
// font, brushes and alignment.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.gx.BFont;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

/**
 * Only stores text, font, brushes and alignment; paints nothing, and font and brushes lack
 * getters.
 */
public class BLabel extends BWidget
{
  public BLabel() { this(""); }
  public BLabel(String text) { this.text = text; }

  public String getText() { return text; }
  public void setText(String text) { this.text = text; }

  public void setFont(BFont font) { this.font = font; }

  public void setForeground(BBrush brush) { foreground = brush; }

  public void setBackground(BBrush brush) { background = brush; }

  public void setHalign(BHalign halign) { this.halign = halign; }

  private String text;
  private BFont font;
  private BBrush foreground, background;
  private BHalign halign = BHalign.DEFAULT;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabel.class);
}
