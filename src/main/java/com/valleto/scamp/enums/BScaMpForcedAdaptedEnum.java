/*
 * Frozen Niagara enum limited to none and the two adapted-range codes, whose ordinals 0, 7 and 8
 * equal the none, openAdapted and closeAdapted codes of BScaMpForcedEnum.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Forced control of a fire damper in its adapted range; the ordinal is the forced control
 * code sent.
 */
@NiagaraType
public final class BScaMpForcedAdaptedEnum extends BFrozenEnum {

  // The ordinals are the codes on the bus and are not consecutive, so the tags are not listed
  // in a @NiagaraEnum range; they come from the instances below.
  public static final int NONE = 0;
  /**
   * Because the values match, an ordinal taken from here can be passed to BScaMpForcedEnum.make,
   * where 8 also gives closeAdapted.
   */
  public static final int OPEN_ADAPTED = 7;
  public static final int CLOSE_ADAPTED = 8;

  public static final BScaMpForcedAdaptedEnum none = new BScaMpForcedAdaptedEnum(NONE);
  public static final BScaMpForcedAdaptedEnum openAdapted = new BScaMpForcedAdaptedEnum(OPEN_ADAPTED);
  public static final BScaMpForcedAdaptedEnum closeAdapted = new BScaMpForcedAdaptedEnum(CLOSE_ADAPTED);

  /**
   * Returns the shared instance for 0, 7 or 8 from the range built from the three constants, so
   * make(7) gives openAdapted.
   */
  public static BScaMpForcedAdaptedEnum make(int ordinal)
  {
    return (BScaMpForcedAdaptedEnum) none.getRange().get(ordinal, false);
  }

  private BScaMpForcedAdaptedEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BScaMpForcedAdaptedEnum DEFAULT = none;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpForcedAdaptedEnum.class);
}
