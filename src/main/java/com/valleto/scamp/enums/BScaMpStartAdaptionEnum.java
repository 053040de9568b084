/*
 * Frozen Niagara enum of four adaption start codes, idle at 0 and three non-consecutive byte
 * values, with make mapping a code to its shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Start of an adaption run; the ordinal is the parameter byte sent, 0 sends nothing.
 */
@NiagaraType
public final class BScaMpStartAdaptionEnum extends BFrozenEnum {

  // The ordinals are the codes on the bus and are not consecutive, so the tags are not listed
  // in a @NiagaraEnum range; they come from the instances below.
  public static final int IDLE = 0;
  /**
   * These three bytes are the only non-zero ordinals, and TEST_RUN shares 0x61 with FIRE_TEST_RUN
   * of BScaMpTestRunFireEnum.
   */
  public static final int ADAPTION = 0x55;
  public static final int TEST_RUN = 0x61;
  public static final int SYNCHRONISATION = 0xAA;

  public static final BScaMpStartAdaptionEnum idle = new BScaMpStartAdaptionEnum(IDLE);
  public static final BScaMpStartAdaptionEnum adaption = new BScaMpStartAdaptionEnum(ADAPTION);
  public static final BScaMpStartAdaptionEnum testRun = new BScaMpStartAdaptionEnum(TEST_RUN);
  public static final BScaMpStartAdaptionEnum synchronisation = new BScaMpStartAdaptionEnum(SYNCHRONISATION);

  public static BScaMpStartAdaptionEnum make(int ordinal)
  {
    // Returns the shared instance for 0, 0x55, 0x61 or 0xAA, so make(0x61) gives testRun.
    return (BScaMpStartAdaptionEnum) idle.getRange().get(ordinal, false);
  }

  private BScaMpStartAdaptionEnum(int ordinal)
  {
    super(ordinal);
  }

  /**
   * The default idle holds the 0 code, so an unset value starts no run.
   */
  public static final BScaMpStartAdaptionEnum DEFAULT = idle;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpStartAdaptionEnum.class);
}
