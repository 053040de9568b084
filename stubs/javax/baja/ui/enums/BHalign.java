// Stand-in for the Niagara framework's javax.baja.ui.enums.BHalign: horizontal alignment (frozen enum).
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
    @Range("left"),
    @Range("center")
  },
  defaultValue = "left"
)
public final class BHalign extends BFrozenEnum
{
  // Only left and center are defined here; Niagara's BHalign also has right.
  public static final BHalign left = new BHalign(0);
  public static final BHalign center = new BHalign(1);

  public static final BHalign DEFAULT = left;

  private BHalign(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHalign.class);
}
