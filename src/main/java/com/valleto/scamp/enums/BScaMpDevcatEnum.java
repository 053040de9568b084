/*
 * Frozen Niagara enum of device categories with ordinals 0 to 3 and unknown as the default; make
 * maps an ordinal back to its shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device category. Category 2 devices may answer the module configuration, category 3 devices
 * give their operating range in millimetres.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("unknown"),
    @Range("rotary"),
    @Range("damper"),
    @Range("linear")
  },
  defaultValue = "unknown"
)
public final class BScaMpDevcatEnum extends BFrozenEnum {

  // Each code equals the position of its tag in the @Range list, so category 2 in the class
  // comment is damper and category 3 is linear; keep both lists in step, because inserting a tag
  // would shift every later code.
  public static final int UNKNOWN = 0;
  public static final int ROTARY = 1;
  public static final int DAMPER = 2;
  public static final int LINEAR = 3;

  public static final BScaMpDevcatEnum unknown = new BScaMpDevcatEnum(UNKNOWN);
  public static final BScaMpDevcatEnum rotary = new BScaMpDevcatEnum(ROTARY);
  public static final BScaMpDevcatEnum damper = new BScaMpDevcatEnum(DAMPER);
  public static final BScaMpDevcatEnum linear = new BScaMpDevcatEnum(LINEAR);

  public static BScaMpDevcatEnum make(int ordinal)
  {
    return (BScaMpDevcatEnum) unknown.getRange().get(ordinal, false);
  }

  private BScaMpDevcatEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BScaMpDevcatEnum DEFAULT = unknown;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpDevcatEnum.class);
}
