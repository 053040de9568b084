/*
 * Frozen Niagara enum of all eleven forced control codes, 0 to 10 in @Range order with none as the
 * default; make turns a numeric code into its shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Forced control codes. The ordinal is the code sent with the set forced control command and
 * the code a device reports back.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("none"),
    @Range("open"),
    @Range("close"),
    @Range("minimum"),
    @Range("intermediate"),
    @Range("maximum"),
    @Range("stop"),
    @Range("openAdapted"),
    @Range("closeAdapted"),
    @Range("openNominal"),
    @Range("closeNominal")
  },
  defaultValue = "none"
)
public final class BScaMpForcedEnum extends BFrozenEnum {

  // Each code is the position of its tag in the @Range list, so a new code must be appended at the
  // end of both lists; inserting one would change the code sent for every later tag.
  public static final int NONE = 0;
  public static final int OPEN = 1;
  public static final int CLOSE = 2;
  public static final int MINIMUM = 3;
  public static final int INTERMEDIATE = 4;
  public static final int MAXIMUM = 5;
  public static final int STOP = 6;
  public static final int OPEN_ADAPTED = 7;
  public static final int CLOSE_ADAPTED = 8;
  public static final int OPEN_NOMINAL = 9;
  public static final int CLOSE_NOMINAL = 10;

  public static final BScaMpForcedEnum none = new BScaMpForcedEnum(NONE);
  public static final BScaMpForcedEnum open = new BScaMpForcedEnum(OPEN);
  public static final BScaMpForcedEnum close = new BScaMpForcedEnum(CLOSE);
  public static final BScaMpForcedEnum minimum = new BScaMpForcedEnum(MINIMUM);
  public static final BScaMpForcedEnum intermediate = new BScaMpForcedEnum(INTERMEDIATE);
  public static final BScaMpForcedEnum maximum = new BScaMpForcedEnum(MAXIMUM);
  public static final BScaMpForcedEnum stop = new BScaMpForcedEnum(STOP);
  // Codes 7 and 8 equal the ordinals in BScaMpForcedAdaptedEnum, so a value can move between the
  // two types by its ordinal.
  public static final BScaMpForcedEnum openAdapted = new BScaMpForcedEnum(OPEN_ADAPTED);
  public static final BScaMpForcedEnum closeAdapted = new BScaMpForcedEnum(CLOSE_ADAPTED);
  // Codes 9 and 10 equal the ordinals in BScaMpForcedNominalEnum in the same way.
  public static final BScaMpForcedEnum openNominal = new BScaMpForcedEnum(OPEN_NOMINAL);
  public static final BScaMpForcedEnum closeNominal = new BScaMpForcedEnum(CLOSE_NOMINAL);

  public static BScaMpForcedEnum make(int ordinal)
  {
    // Any constant's range serves; make(6) returns stop and make(0) the default none.
    return (BScaMpForcedEnum) none.getRange().get(ordinal, false);
  }

  private BScaMpForcedEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BScaMpForcedEnum DEFAULT = none;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpForcedEnum.class);
}
