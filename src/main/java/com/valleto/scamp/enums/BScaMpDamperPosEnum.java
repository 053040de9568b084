/*
 * Frozen enum for the reported position of a fire damper: between, open, closed or undefined.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Damper position of a fire damper; a reply with bit 7 set is shown as undefined.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("between"),
    @Range("open"),
    @Range("closed"),
    @Range("undefined")
  },
  defaultValue = "between"
)
public final class BScaMpDamperPosEnum extends BFrozenEnum {

  public static final int BETWEEN = 0;
  public static final int OPEN = 1;
  public static final int CLOSED = 2;
  // Used for any reply with bit 7 set, that is 0x80 or above.
  public static final int UNDEFINED = 3;

  public static final BScaMpDamperPosEnum between = new BScaMpDamperPosEnum(BETWEEN);
  public static final BScaMpDamperPosEnum open = new BScaMpDamperPosEnum(OPEN);
  public static final BScaMpDamperPosEnum closed = new BScaMpDamperPosEnum(CLOSED);
  public static final BScaMpDamperPosEnum undefined = new BScaMpDamperPosEnum(UNDEFINED);

  // Returns the shared instance for ordinals 0 to 3; e.g. 2 gives closed.
  public static BScaMpDamperPosEnum make(int ordinal)
  {
    return (BScaMpDamperPosEnum) between.getRange().get(ordinal, false);
  }

  private BScaMpDamperPosEnum(int ordinal)
  {
    super(ordinal);
  }

  // between, the same value the annotation names as defaultValue.
  public static final BScaMpDamperPosEnum DEFAULT = between;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpDamperPosEnum.class);
}
