/*
 * Frozen Niagara enum of a state or warning bit value, no at 0, yes at 1 and unknown at 2, with
 * make mapping an ordinal back to the shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Value of a state or warning bit read from a device; unknown until the first answer.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("no"),
    @Range("yes"),
    @Range("unknown")
  },
  defaultValue = "unknown"
)
public final class BScaMpStateValEnum extends BFrozenEnum {

  // no and yes equal the bit values 0 and 1, so a single bit can go straight to make, while
  // unknown takes 2, outside a bit.
  public static final int NO = 0;
  public static final int YES = 1;
  public static final int UNKNOWN = 2;

  public static final BScaMpStateValEnum no = new BScaMpStateValEnum(NO);
  public static final BScaMpStateValEnum yes = new BScaMpStateValEnum(YES);
  public static final BScaMpStateValEnum unknown = new BScaMpStateValEnum(UNKNOWN);

  public static BScaMpStateValEnum make(int ordinal)
  {
    return (BScaMpStateValEnum) no.getRange().get(ordinal, false);
  }

  private BScaMpStateValEnum(int ordinal)
  {
    super(ordinal);
  }

  // The default is unknown at 2, not no at 0, so a value never read is not taken for a cleared
  // bit.
  public static final BScaMpStateValEnum DEFAULT = unknown;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpStateValEnum.class);
}
