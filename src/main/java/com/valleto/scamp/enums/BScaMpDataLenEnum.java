/*
 * Frozen Niagara enum for the byte length of a data pool value, whose four shared constants carry
 * ordinals 1 to 4 and whose make turns an ordinal back into one of them.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Length in bytes of a data pool value; the ordinal is the byte count.
 */
@NiagaraType
public final class BScaMpDataLenEnum extends BFrozenEnum {

  // The ordinals start at 1 (the byte count), so the tags are not listed in a @NiagaraEnum range;
  // they come from the instances below.
  public static final int ONE_BYTE = 1;
  public static final int TWO_BYTES = 2;
  public static final int THREE_BYTES = 3;
  public static final int FOUR_BYTES = 4;

  public static final BScaMpDataLenEnum oneByte = new BScaMpDataLenEnum(ONE_BYTE);
  public static final BScaMpDataLenEnum twoBytes = new BScaMpDataLenEnum(TWO_BYTES);
  public static final BScaMpDataLenEnum threeBytes = new BScaMpDataLenEnum(THREE_BYTES);
  public static final BScaMpDataLenEnum fourBytes = new BScaMpDataLenEnum(FOUR_BYTES);

  /**
   * Looks the ordinal up in the range shared by all four constants and returns that same instance,
   * so make(4) gives fourBytes and its ordinal can be read as the byte count.
   */
  public static BScaMpDataLenEnum make(int ordinal)
  {
    return (BScaMpDataLenEnum) oneByte.getRange().get(ordinal, false);
  }

  private BScaMpDataLenEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * Two bytes is the default; no constant has ordinal 0.
   */
  public static final BScaMpDataLenEnum DEFAULT = twoBytes;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpDataLenEnum.class);
}
