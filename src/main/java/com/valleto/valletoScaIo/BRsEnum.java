/*
 * Defines a fixed three-value Niagara enum that chooses the serial interface standard (rs232,
 * rs485 or rs422), with rs232 as the default. Lookups by ordinal or by tag go through the range of
 * the rs232 instance.
 */
package com.valleto.valletoScaIo;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
  range = {
    @Range("rs232"),
    @Range("rs485"),
    @Range("rs422")
  },
  defaultValue = "rs232"
)
public final class BRsEnum extends BFrozenEnum {

  // Ordinals follow the listed @Range order, so make(2) returns rs422 and make("rs485") returns
  // the instance with ordinal 1.
  public static final int RS_232 = 0;
  public static final int RS_485 = 1;
  public static final int RS_422 = 2;

  public static final BRsEnum rs232 = new BRsEnum(RS_232);
  public static final BRsEnum rs485 = new BRsEnum(RS_485);
  public static final BRsEnum rs422 = new BRsEnum(RS_422);

  public static BRsEnum make(int ordinal)
  {
    return (BRsEnum) rs232.getRange().get(ordinal, false);
  }

  public static BRsEnum make(String tag)
  {
    return (BRsEnum) rs232.getRange().get(tag);
  }
  
  private BRsEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BRsEnum DEFAULT = rs232;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BRsEnum.class);
}
