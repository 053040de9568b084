/*
 * Frozen enum saying whether a device is external or built in, with 0 for unknown; CSV export
 * writes its ordinal and import rebuilds it through make.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Mounting of a device.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("unknown"),
    @Range("external"),
    @Range("builtIn")
  },
  defaultValue = "unknown"
)
public final class BScaMpBuiltinEnum extends BFrozenEnum {

  public static final int UNKNOWN = 0;
  public static final int EXTERNAL = 1;
  public static final int BUILT_IN = 2;

  public static final BScaMpBuiltinEnum unknown = new BScaMpBuiltinEnum(UNKNOWN);
  public static final BScaMpBuiltinEnum external = new BScaMpBuiltinEnum(EXTERNAL);
  public static final BScaMpBuiltinEnum builtIn = new BScaMpBuiltinEnum(BUILT_IN);

  // Returns the shared instance for 0, 1 or 2 from the range; e.g. the CSV value 2 gives builtIn.
  public static BScaMpBuiltinEnum make(int ordinal)
  {
    return (BScaMpBuiltinEnum) unknown.getRange().get(ordinal, false);
  }

  private BScaMpBuiltinEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BScaMpBuiltinEnum DEFAULT = unknown;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpBuiltinEnum.class);
}
