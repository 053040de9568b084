/*
 * Frozen Niagara enum with two shared constants, none at 0 and reset at 0xFF, whose ordinal is
 * used directly as the byte value.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Reset of the malfunction state; the ordinal is the parameter byte sent, 0 sends nothing.
 */
@NiagaraType
public final class BScaMpResetMmEnum extends BFrozenEnum {

  // The ordinals are the codes on the bus and are not consecutive, so the tags are not listed
  // in a @NiagaraEnum range; they come from the instances below.
  public static final int NONE = 0;
  /**
   * 0xFF is 255, the full byte, so the ordinal fits a single parameter byte as it is.
   */
  public static final int RESET = 0xFF;

  public static final BScaMpResetMmEnum none = new BScaMpResetMmEnum(NONE);
  public static final BScaMpResetMmEnum reset = new BScaMpResetMmEnum(RESET);

  private BScaMpResetMmEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BScaMpResetMmEnum DEFAULT = none;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpResetMmEnum.class);
}
