/*
 * Frozen Niagara enum of the U5 wire output modes, mode0 to mode10 at ordinals 0 to 10 and unknown
 * at 11 as the default; make maps an ordinal back to its shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Output mode of the U5 wire as read from the settings; codes from 0x0B on are shown as unknown.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("mode0"),
    @Range("mode1"),
    @Range("mode2"),
    @Range("mode3"),
    @Range("mode4"),
    @Range("mode5"),
    @Range("mode6"),
    @Range("mode7"),
    @Range("mode8"),
    @Range("mode9"),
    @Range("mode10"),
    @Range("unknown")
  },
  defaultValue = "unknown"
)
public final class BScaMpU5OutModeEnum extends BFrozenEnum {

  // Each code equals the position of its tag in the @Range list, so mode0 to mode10 cover 0 to 10;
  // a new mode added at 11 would take the code of unknown, so both lists must change in step.
  public static final int MODE_0 = 0;
  public static final int MODE_1 = 1;
  public static final int MODE_2 = 2;
  public static final int MODE_3 = 3;
  public static final int MODE_4 = 4;
  public static final int MODE_5 = 5;
  public static final int MODE_6 = 6;
  public static final int MODE_7 = 7;
  public static final int MODE_8 = 8;
  public static final int MODE_9 = 9;
  public static final int MODE_10 = 10;
  // UNKNOWN is 11, or 0x0B, the first code past the listed modes, so make(11) gives unknown; the
  // range holds no ordinal above 11.
  public static final int UNKNOWN = 11;

  public static final BScaMpU5OutModeEnum mode0 = new BScaMpU5OutModeEnum(MODE_0);
  public static final BScaMpU5OutModeEnum mode1 = new BScaMpU5OutModeEnum(MODE_1);
  public static final BScaMpU5OutModeEnum mode2 = new BScaMpU5OutModeEnum(MODE_2);
  public static final BScaMpU5OutModeEnum mode3 = new BScaMpU5OutModeEnum(MODE_3);
  public static final BScaMpU5OutModeEnum mode4 = new BScaMpU5OutModeEnum(MODE_4);
  public static final BScaMpU5OutModeEnum mode5 = new BScaMpU5OutModeEnum(MODE_5);
  public static final BScaMpU5OutModeEnum mode6 = new BScaMpU5OutModeEnum(MODE_6);
  public static final BScaMpU5OutModeEnum mode7 = new BScaMpU5OutModeEnum(MODE_7);
  public static final BScaMpU5OutModeEnum mode8 = new BScaMpU5OutModeEnum(MODE_8);
  public static final BScaMpU5OutModeEnum mode9 = new BScaMpU5OutModeEnum(MODE_9);
  public static final BScaMpU5OutModeEnum mode10 = new BScaMpU5OutModeEnum(MODE_10);
  public static final BScaMpU5OutModeEnum unknown = new BScaMpU5OutModeEnum(UNKNOWN);

  public static BScaMpU5OutModeEnum make(int ordinal)
  {
    // Any constant gives the same range; make(4) returns mode4.
    return (BScaMpU5OutModeEnum) mode0.getRange().get(ordinal, false);
  }

  private BScaMpU5OutModeEnum(int ordinal)
  {
    super(ordinal);
  }

  // The default unknown shares 11, so a value never read shows as unknown rather than as mode0.
  public static final BScaMpU5OutModeEnum DEFAULT = unknown;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpU5OutModeEnum.class);
}
