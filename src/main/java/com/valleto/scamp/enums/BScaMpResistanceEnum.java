/*
 * Frozen Niagara enum of seventeen resistance types, type0 to type15 at ordinals 0 to 15 and plain
 * at 16 as the default; make turns an ordinal into its shared constant.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Resistance type measured on the Y input; the ordinal is sent as conversion parameter.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("type0"),
    @Range("type1"),
    @Range("type2"),
    @Range("type3"),
    @Range("type4"),
    @Range("type5"),
    @Range("type6"),
    @Range("type7"),
    @Range("type8"),
    @Range("type9"),
    @Range("type10"),
    @Range("type11"),
    @Range("type12"),
    @Range("type13"),
    @Range("type14"),
    @Range("type15"),
    @Range("plain")
  },
  defaultValue = "plain"
)
public final class BScaMpResistanceEnum extends BFrozenEnum {

  // Each code equals the position of its tag in the @Range list, so the sixteen type codes fill 0
  // to 15 with no gap, and a new tag must go at the end to keep every sent value unchanged.
  public static final int TYPE_0 = 0;
  public static final int TYPE_1 = 1;
  public static final int TYPE_2 = 2;
  public static final int TYPE_3 = 3;
  public static final int TYPE_4 = 4;
  public static final int TYPE_5 = 5;
  public static final int TYPE_6 = 6;
  public static final int TYPE_7 = 7;
  public static final int TYPE_8 = 8;
  public static final int TYPE_9 = 9;
  public static final int TYPE_10 = 10;
  public static final int TYPE_11 = 11;
  public static final int TYPE_12 = 12;
  public static final int TYPE_13 = 13;
  public static final int TYPE_14 = 14;
  public static final int TYPE_15 = 15;
  // plain is 16, or 0x10, the first value past the sixteen numbered types, so it needs five bits
  // where type0 to type15 fit in four.
  public static final int PLAIN = 16;

  // The private constructor is only called here, so these seventeen objects are the only
  // instances.
  public static final BScaMpResistanceEnum type0 = new BScaMpResistanceEnum(TYPE_0);
  public static final BScaMpResistanceEnum type1 = new BScaMpResistanceEnum(TYPE_1);
  public static final BScaMpResistanceEnum type2 = new BScaMpResistanceEnum(TYPE_2);
  public static final BScaMpResistanceEnum type3 = new BScaMpResistanceEnum(TYPE_3);
  public static final BScaMpResistanceEnum type4 = new BScaMpResistanceEnum(TYPE_4);
  public static final BScaMpResistanceEnum type5 = new BScaMpResistanceEnum(TYPE_5);
  public static final BScaMpResistanceEnum type6 = new BScaMpResistanceEnum(TYPE_6);
  public static final BScaMpResistanceEnum type7 = new BScaMpResistanceEnum(TYPE_7);
  public static final BScaMpResistanceEnum type8 = new BScaMpResistanceEnum(TYPE_8);
  public static final BScaMpResistanceEnum type9 = new BScaMpResistanceEnum(TYPE_9);
  public static final BScaMpResistanceEnum type10 = new BScaMpResistanceEnum(TYPE_10);
  public static final BScaMpResistanceEnum type11 = new BScaMpResistanceEnum(TYPE_11);
  public static final BScaMpResistanceEnum type12 = new BScaMpResistanceEnum(TYPE_12);
  public static final BScaMpResistanceEnum type13 = new BScaMpResistanceEnum(TYPE_13);
  public static final BScaMpResistanceEnum type14 = new BScaMpResistanceEnum(TYPE_14);
  public static final BScaMpResistanceEnum type15 = new BScaMpResistanceEnum(TYPE_15);
  public static final BScaMpResistanceEnum plain = new BScaMpResistanceEnum(PLAIN);

  public static BScaMpResistanceEnum make(int ordinal)
  {
    // Any constant gives the same range; make(16) returns plain and make(0) type0.
    return (BScaMpResistanceEnum) type0.getRange().get(ordinal, false);
  }

  private BScaMpResistanceEnum(int ordinal)
  {
    super(ordinal);
  }

  // The default is plain, not type0, so an unset value maps to code 16 rather than to the type0
  // code.
  public static final BScaMpResistanceEnum DEFAULT = plain;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpResistanceEnum.class);
}
