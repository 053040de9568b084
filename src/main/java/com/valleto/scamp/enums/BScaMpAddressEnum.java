/*
 * Frozen enum of MP-bus device addresses with one static instance per ordinal; make maps an
 * ordinal, such as a parsed CSV value, back to its instance. The ordinal also indexes
 * BScaMpCommEnum.Addrs, which gives the byte sent to set that address.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * MP address of a device. Ordinals 1 to 16 are the bus addresses, 0 means no address is
 * known yet, and 17 marks a device whose address was released (sent as code 0x01).
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("none"),
    @Range("mp1"),
    @Range("mp2"),
    @Range("mp3"),
    @Range("mp4"),
    @Range("mp5"),
    @Range("mp6"),
    @Range("mp7"),
    @Range("mp8"),
    @Range("mp9"),
    @Range("mp10"),
    @Range("mp11"),
    @Range("mp12"),
    @Range("mp13"),
    @Range("mp14"),
    @Range("mp15"),
    @Range("mp16"),
    @Range("unaddressed")
  },
  defaultValue = "none"
)
public final class BScaMpAddressEnum extends BFrozenEnum {

  public static final int NONE = 0;
  public static final int MP_1 = 1;
  public static final int MP_2 = 2;
  public static final int MP_3 = 3;
  public static final int MP_4 = 4;
  public static final int MP_5 = 5;
  public static final int MP_6 = 6;
  public static final int MP_7 = 7;
  public static final int MP_8 = 8;
  public static final int MP_9 = 9;
  public static final int MP_10 = 10;
  public static final int MP_11 = 11;
  public static final int MP_12 = 12;
  public static final int MP_13 = 13;
  public static final int MP_14 = 14;
  public static final int MP_15 = 15;
  public static final int MP_16 = 16;
  // Indexes the last Addrs entry, 0x01, which releases the address instead of setting one; by
  // contrast mp3 maps to 0x83.
  public static final int UNADDRESSED = 17;

  // The constants follow the annotation's range order, so each instance's ordinal matches its
  // position in the range and in Addrs.
  public static final BScaMpAddressEnum none = new BScaMpAddressEnum(NONE);
  public static final BScaMpAddressEnum mp1 = new BScaMpAddressEnum(MP_1);
  public static final BScaMpAddressEnum mp2 = new BScaMpAddressEnum(MP_2);
  public static final BScaMpAddressEnum mp3 = new BScaMpAddressEnum(MP_3);
  public static final BScaMpAddressEnum mp4 = new BScaMpAddressEnum(MP_4);
  public static final BScaMpAddressEnum mp5 = new BScaMpAddressEnum(MP_5);
  public static final BScaMpAddressEnum mp6 = new BScaMpAddressEnum(MP_6);
  public static final BScaMpAddressEnum mp7 = new BScaMpAddressEnum(MP_7);
  public static final BScaMpAddressEnum mp8 = new BScaMpAddressEnum(MP_8);
  public static final BScaMpAddressEnum mp9 = new BScaMpAddressEnum(MP_9);
  public static final BScaMpAddressEnum mp10 = new BScaMpAddressEnum(MP_10);
  public static final BScaMpAddressEnum mp11 = new BScaMpAddressEnum(MP_11);
  public static final BScaMpAddressEnum mp12 = new BScaMpAddressEnum(MP_12);
  public static final BScaMpAddressEnum mp13 = new BScaMpAddressEnum(MP_13);
  public static final BScaMpAddressEnum mp14 = new BScaMpAddressEnum(MP_14);
  public static final BScaMpAddressEnum mp15 = new BScaMpAddressEnum(MP_15);
  public static final BScaMpAddressEnum mp16 = new BScaMpAddressEnum(MP_16);
  public static final BScaMpAddressEnum unaddressed = new BScaMpAddressEnum(UNADDRESSED);

  public static BScaMpAddressEnum make(int ordinal)
  {
    // Looks the ordinal up in the shared range and returns its single instance; valid ordinals are
    // 0 to 17, which is what the CSV mpAddress column must hold.
    return (BScaMpAddressEnum) none.getRange().get(ordinal, false);
  }

  // Private, so the instances above are the only ones; callers reach them through the constants or
  // make.
  private BScaMpAddressEnum(int ordinal)
  {
    super(ordinal);
  }

  // The same instance the annotation names as defaultValue.
  public static final BScaMpAddressEnum DEFAULT = none;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpAddressEnum.class);
}
