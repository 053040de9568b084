/*
 * Lists the profiles a device can be set to, as a frozen enum: the ordinals are public ints, each
 * has one singleton instance, and make(int) looks a value up in the range built from the @Range
 * tags. The tags link a choice to a profile of eep/eep.xml, so each tag must match that file's
 * naming exactly. Ordinal 0 is both the default and the no-profile choice.
 */
package com.valleto.valletoEnOceanEvc.point;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * EnOcean equipment profiles a device can be set to. Each tag is "rorg_func_type" in lower-case
 * hex and names a profile of eep/eep.xml; "customize" means no profile is chosen.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("customize"),
    @Range("f6_02_01"),
    @Range("d5_00_01"),
    @Range("a5_02_05"),
    @Range("a5_04_01"),
    @Range("a5_07_01")
  },
  defaultValue = "customize"
)
public final class BValletoEnOceanEvcProfilesEnum extends BFrozenEnum {

  // Ordinals follow the order of the @Range tags above.
  public static final int CUSTOMIZE = 0;
  // Constants, instances and @Range tags must stay in the same order, or an ordinal would name a
  // different profile.
  public static final int F6_02_01 = 1;   // Rocker Switch, 2 Rocker
  public static final int D5_00_01 = 2;   // Single Input Contact
  public static final int A5_02_05 = 3;   // Temperature Sensor 0 to 40 degrees C
  public static final int A5_04_01 = 4;   // Temperature and Humidity Sensor
  public static final int A5_07_01 = 5;   // Occupancy Sensor

  public static final BValletoEnOceanEvcProfilesEnum customize = new BValletoEnOceanEvcProfilesEnum(CUSTOMIZE);
  public static final BValletoEnOceanEvcProfilesEnum f6_02_01 = new BValletoEnOceanEvcProfilesEnum(F6_02_01);
  public static final BValletoEnOceanEvcProfilesEnum d5_00_01 = new BValletoEnOceanEvcProfilesEnum(D5_00_01);
  public static final BValletoEnOceanEvcProfilesEnum a5_02_05 = new BValletoEnOceanEvcProfilesEnum(A5_02_05);
  public static final BValletoEnOceanEvcProfilesEnum a5_04_01 = new BValletoEnOceanEvcProfilesEnum(A5_04_01);
  public static final BValletoEnOceanEvcProfilesEnum a5_07_01 = new BValletoEnOceanEvcProfilesEnum(A5_07_01);

  public static BValletoEnOceanEvcProfilesEnum make(int ordinal)
  {
    // All values share one range, so reading it from customize serves any ordinal; for example,
    // make(3) gives a5_02_05.
    return (BValletoEnOceanEvcProfilesEnum) customize.getRange().get(ordinal, false);
  }

  // Private so that the six instances above stay the only values.
  private BValletoEnOceanEvcProfilesEnum(int ordinal)
  {
    super(ordinal);
  }

  public static final BValletoEnOceanEvcProfilesEnum DEFAULT = customize;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcProfilesEnum.class);
}
