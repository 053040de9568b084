/*
 * Frozen Niagara enum of the two fire damper test run codes, 0x61 and 0x62, with make mapping a
 * code back to its shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Test run of a fire damper; the ordinal is the parameter byte sent.
 */
@NiagaraType
public final class BScaMpTestRunFireEnum extends BFrozenEnum {

  // The ordinals are the codes on the bus and are not consecutive, so the tags are not listed
  // in a @NiagaraEnum range; they come from the instances below.
  public static final int FIRE_TEST_RUN = 0x61;
  /**
   * There is no zero or none value here, so every constant, the default included, stands for a
   * byte to send; 0x61 is also TEST_RUN in BScaMpStartAdaptionEnum.
   */
  public static final int DAMPER_TEST = 0x62;

  public static final BScaMpTestRunFireEnum fireTestRun = new BScaMpTestRunFireEnum(FIRE_TEST_RUN);
  public static final BScaMpTestRunFireEnum damperTest = new BScaMpTestRunFireEnum(DAMPER_TEST);

  public static BScaMpTestRunFireEnum make(int ordinal)
  {
    // make(0x62) returns damperTest.
    return (BScaMpTestRunFireEnum) fireTestRun.getRange().get(ordinal, false);
  }

  private BScaMpTestRunFireEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BScaMpTestRunFireEnum DEFAULT = fireTestRun;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpTestRunFireEnum.class);
}
