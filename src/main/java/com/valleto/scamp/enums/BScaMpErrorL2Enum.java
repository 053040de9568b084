/*
 * Frozen Niagara enum of the layer 2 error codes, ordinals 0 to 4 in @Range order, with noError at
 * 0 as the default and make turning a numeric code into its shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Error code a device returns instead of data (layer 2).
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("noError"),
    @Range("unknownCommand"),
    @Range("wrongParameter"),
    @Range("unknownDataId"),
    @Range("accessDenied")
  },
  defaultValue = "noError"
)
public final class BScaMpErrorL2Enum extends BFrozenEnum {

  // The codes run from 0 without gaps and match the tag positions, so a code of 3 maps to
  // unknownDataId and 4 to accessDenied.
  public static final int NO_ERROR = 0;
  public static final int UNKNOWN_COMMAND = 1;
  public static final int WRONG_PARAMETER = 2;
  public static final int UNKNOWN_DATA_ID = 3;
  public static final int ACCESS_DENIED = 4;

  public static final BScaMpErrorL2Enum noError = new BScaMpErrorL2Enum(NO_ERROR);
  public static final BScaMpErrorL2Enum unknownCommand = new BScaMpErrorL2Enum(UNKNOWN_COMMAND);
  public static final BScaMpErrorL2Enum wrongParameter = new BScaMpErrorL2Enum(WRONG_PARAMETER);
  public static final BScaMpErrorL2Enum unknownDataId = new BScaMpErrorL2Enum(UNKNOWN_DATA_ID);
  public static final BScaMpErrorL2Enum accessDenied = new BScaMpErrorL2Enum(ACCESS_DENIED);

  public static BScaMpErrorL2Enum make(int ordinal)
  {
    return (BScaMpErrorL2Enum) noError.getRange().get(ordinal, false);
  }

  private BScaMpErrorL2Enum(int ordinal)
  {
    super(ordinal);
  }

  // The default shares ordinal 0 with noError, so an unset value reads as no error rather than as
  // one of the four error codes.
  public static final BScaMpErrorL2Enum DEFAULT = noError;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpErrorL2Enum.class);
}
