/*
 * Lists the fixed set of roles a gateway channel can take, as a frozen enum whose ordinals are
 * also public int constants and singleton instances. make(int) and make(String) look a value up in
 * the range built from the @Range tags, so the constants, the instances and the annotation must
 * stay in the same order. Gateway discovery walks ordinals 0 to 11 to build the rocker and button
 * leaves, so new data-block entries belong after ButtonH.
 */
package com.valleto.valletoEnOceanEvc.point;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * What a gateway channel acts as. Ordinals 0-3 are the rockers and 4-11 the buttons. From 12 on,
 * ordinal 12 + i is the i-th host-to-actuator data block (direction 2) of eep/eep.xml, tagged
 * "rorg_func_type" in hex; A5-38-08 tags add the command number as two decimal digits.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("RockerAB"),
    @Range("RockerCD"),
    @Range("RockerEF"),
    @Range("RockerGH"),
    @Range("ButtonA"),
    @Range("ButtonB"),
    @Range("ButtonC"),
    @Range("ButtonD"),
    @Range("ButtonE"),
    @Range("ButtonF"),
    @Range("ButtonG"),
    @Range("ButtonH"),
    @Range("a5_20_01"),
    @Range("a5_38_08_01"),
    @Range("a5_38_08_02")
  },
  defaultValue = "RockerAB"
)
public final class BValletoEnOceanEvcActAsEnum extends BFrozenEnum {

  // Ordinals follow the order of the @Range tags above.
  public static final int ROCKER_AB = 0;
  public static final int ROCKER_CD = 1;
  public static final int ROCKER_EF = 2;
  public static final int ROCKER_GH = 3;
  public static final int BUTTON_A = 4;
  public static final int BUTTON_B = 5;
  public static final int BUTTON_C = 6;
  public static final int BUTTON_D = 7;
  public static final int BUTTON_E = 8;
  public static final int BUTTON_F = 9;
  public static final int BUTTON_G = 10;
  public static final int BUTTON_H = 11;
  // Data-block ordinals count from 12: a5_20_01 is block 0, a5_38_08_01 is block 1 and a5_38_08_02
  // is block 2. Inserting a block earlier in eep/eep.xml would shift which ordinal matches which
  // block.
  public static final int A5_20_01 = 12;     // Battery Powered Actuator, controller to actuator
  public static final int A5_38_08_01 = 13;  // Central Command Gateway, command 1 switching
  public static final int A5_38_08_02 = 14;  // Central Command Gateway, command 2 dimming

  // Each instance wraps its ordinal from the constants above; for example ButtonC is built from 6,
  // so make(6) returns ButtonC.
  public static final BValletoEnOceanEvcActAsEnum RockerAB = new BValletoEnOceanEvcActAsEnum(ROCKER_AB);
  public static final BValletoEnOceanEvcActAsEnum RockerCD = new BValletoEnOceanEvcActAsEnum(ROCKER_CD);
  public static final BValletoEnOceanEvcActAsEnum RockerEF = new BValletoEnOceanEvcActAsEnum(ROCKER_EF);
  public static final BValletoEnOceanEvcActAsEnum RockerGH = new BValletoEnOceanEvcActAsEnum(ROCKER_GH);
  public static final BValletoEnOceanEvcActAsEnum ButtonA = new BValletoEnOceanEvcActAsEnum(BUTTON_A);
  public static final BValletoEnOceanEvcActAsEnum ButtonB = new BValletoEnOceanEvcActAsEnum(BUTTON_B);
  public static final BValletoEnOceanEvcActAsEnum ButtonC = new BValletoEnOceanEvcActAsEnum(BUTTON_C);
  public static final BValletoEnOceanEvcActAsEnum ButtonD = new BValletoEnOceanEvcActAsEnum(BUTTON_D);
  public static final BValletoEnOceanEvcActAsEnum ButtonE = new BValletoEnOceanEvcActAsEnum(BUTTON_E);
  public static final BValletoEnOceanEvcActAsEnum ButtonF = new BValletoEnOceanEvcActAsEnum(BUTTON_F);
  public static final BValletoEnOceanEvcActAsEnum ButtonG = new BValletoEnOceanEvcActAsEnum(BUTTON_G);
  public static final BValletoEnOceanEvcActAsEnum ButtonH = new BValletoEnOceanEvcActAsEnum(BUTTON_H);
  public static final BValletoEnOceanEvcActAsEnum a5_20_01 = new BValletoEnOceanEvcActAsEnum(A5_20_01);
  public static final BValletoEnOceanEvcActAsEnum a5_38_08_01 = new BValletoEnOceanEvcActAsEnum(A5_38_08_01);
  public static final BValletoEnOceanEvcActAsEnum a5_38_08_02 = new BValletoEnOceanEvcActAsEnum(A5_38_08_02);

  public static BValletoEnOceanEvcActAsEnum make(int ordinal)
  {
    // All values share the one range, so reading it from RockerAB serves any ordinal.
    return (BValletoEnOceanEvcActAsEnum) RockerAB.getRange().get(ordinal, false);
  }

  public static BValletoEnOceanEvcActAsEnum make(String tag)
  {
    // The tag must match a @Range entry exactly, such as "ButtonC" or "a5_38_08_01".
    return (BValletoEnOceanEvcActAsEnum) RockerAB.getRange().get(tag);
  }

  // Private so that the instances above are the only values; callers go through make.
  private BValletoEnOceanEvcActAsEnum(int ordinal)
  {
    super(ordinal);
  }

  // Matches the annotation's defaultValue, which is ordinal 0.
  public static final BValletoEnOceanEvcActAsEnum DEFAULT = RockerAB;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcActAsEnum.class);
}
