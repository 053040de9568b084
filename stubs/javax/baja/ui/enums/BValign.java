// Stand-in for the Niagara framework's javax.baja.ui.enums.BValign: vertical alignment (frozen enum).
package javax.baja.ui.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
  range = {
    @Range("top"),
    @Range("bottom")
  },
  defaultValue = "top"
)
public final class BValign extends BFrozenEnum
{
  public static final BValign top = new BValign(0);
  // Ordinal 2 matches Niagara's bottom, whose center (1) this stub leaves out.
  public static final BValign bottom = new BValign(2);

  private BValign(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValign.class);
}
