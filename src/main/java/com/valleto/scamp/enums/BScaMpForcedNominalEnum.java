/*
 * Frozen Niagara enum limited to none and the two nominal-range codes, whose ordinals 0, 9 and 10
 * equal the matching codes of BScaMpForcedEnum.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Forced control of a fire damper in its nominal range; the ordinal is the forced control
 * code sent.
 */
@NiagaraType
public final class BScaMpForcedNominalEnum extends BFrozenEnum {

  // The ordinals are the codes on the bus and are not consecutive, so the tags are not listed
  // in a @NiagaraEnum range; they come from the instances below.
  public static final int NONE = 0;
  public static final int OPEN_NOMINAL = 9;
  /**
   * 0x0A is 10, the closeNominal code in BScaMpForcedEnum, just as openNominal at 9 is the same
   * code there.
   */
  public static final int CLOSE_NOMINAL = 0x0A;

  public static final BScaMpForcedNominalEnum none = new BScaMpForcedNominalEnum(NONE);
  public static final BScaMpForcedNominalEnum openNominal = new BScaMpForcedNominalEnum(OPEN_NOMINAL);
  public static final BScaMpForcedNominalEnum closeNominal = new BScaMpForcedNominalEnum(CLOSE_NOMINAL);

  public static BScaMpForcedNominalEnum make(int ordinal)
  {
    // Returns the shared constant for 0, 9 or 10, so make(9) gives openNominal.
    return (BScaMpForcedNominalEnum) none.getRange().get(ordinal, false);
  }

  private BScaMpForcedNominalEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default none has ordinal 0, the same none code as in BScaMpForcedEnum.
   */
  public static final BScaMpForcedNominalEnum DEFAULT = none;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpForcedNominalEnum.class);
}
