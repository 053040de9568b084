/*
 * Frozen Niagara enum of special functions with ordinals 0 to 3 in @Range order and none as the
 * default; make maps an ordinal back to its shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Special function of a device; the ordinal is the parameter byte sent.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("none"),
    @Range("function1"),
    @Range("function2"),
    @Range("function3")
  },
  defaultValue = "none"
)
public final class BScaMpSpecialFuncEnum extends BFrozenEnum {

  // The code of each function equals its tag position, so none is the parameter byte 0 and
  // function3 the byte 3.
  public static final int NONE = 0;
  public static final int FUNCTION_1 = 1;
  public static final int FUNCTION_2 = 2;
  public static final int FUNCTION_3 = 3;

  public static final BScaMpSpecialFuncEnum none = new BScaMpSpecialFuncEnum(NONE);
  public static final BScaMpSpecialFuncEnum function1 = new BScaMpSpecialFuncEnum(FUNCTION_1);
  public static final BScaMpSpecialFuncEnum function2 = new BScaMpSpecialFuncEnum(FUNCTION_2);
  public static final BScaMpSpecialFuncEnum function3 = new BScaMpSpecialFuncEnum(FUNCTION_3);

  public static BScaMpSpecialFuncEnum make(int ordinal)
  {
    // make(2) returns function2; any constant could supply the range.
    return (BScaMpSpecialFuncEnum) none.getRange().get(ordinal, false);
  }

  private BScaMpSpecialFuncEnum(int ordinal)
  {
    super(ordinal);
  }

  // The default is none, byte 0, so an unset value maps to no function number.
  public static final BScaMpSpecialFuncEnum DEFAULT = none;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpSpecialFuncEnum.class);
}
