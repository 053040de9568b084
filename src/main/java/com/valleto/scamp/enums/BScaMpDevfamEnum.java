/*
 * Frozen Niagara enum of device families with ordinals 0 to 2 and unknown as the default; make
 * returns the shared constant for an ordinal.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device family.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("unknown"),
    @Range("actuator"),
    @Range("sensor")
  },
  defaultValue = "unknown"
)
public final class BScaMpDevfamEnum extends BFrozenEnum {

  // The codes follow the @Range order from 0, so inserting a tag in the list would shift every
  // later code.
  public static final int UNKNOWN = 0;
  public static final int ACTUATOR = 1;
  public static final int SENSOR = 2;

  public static final BScaMpDevfamEnum unknown = new BScaMpDevfamEnum(UNKNOWN);
  public static final BScaMpDevfamEnum actuator = new BScaMpDevfamEnum(ACTUATOR);
  public static final BScaMpDevfamEnum sensor = new BScaMpDevfamEnum(SENSOR);

  public static BScaMpDevfamEnum make(int ordinal)
  {
    // Any constant gives the same range; make(2) returns sensor and make(0) the default unknown.
    return (BScaMpDevfamEnum) unknown.getRange().get(ordinal, false);
  }

  private BScaMpDevfamEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BScaMpDevfamEnum DEFAULT = unknown;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpDevfamEnum.class);
}
