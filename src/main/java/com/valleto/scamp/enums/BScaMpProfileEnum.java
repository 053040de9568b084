/*
 * Frozen Niagara enum of device profiles with ordinals 0 to 7 in @Range order; make maps an
 * ordinal to its shared constant, and the default is the last value, notDefined, not ordinal 0.
 */
package com.valleto.scamp.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device profile. It decides which commands, actions and points apply to a device; 7 hides
 * every profile-dependent slot.
 */
@NiagaraType
@NiagaraEnum(
  range = {
    @Range("none"),
    @Range("actuator"),
    @Range("simpleActuator"),
    @Range("vav"),
    @Range("fireDamper"),
    @Range("mpxSensor"),
    @Range("dataPool"),
    @Range("notDefined")
  },
  defaultValue = "notDefined"
)
public final class BScaMpProfileEnum extends BFrozenEnum {

  // Codes follow the tag positions in the @Range list, so a profile inserted before notDefined
  // would move it off 7, the value the class comment ties to hiding every profile-dependent slot.
  public static final int NONE = 0;
  public static final int ACTUATOR = 1;
  public static final int SIMPLE_ACTUATOR = 2;
  public static final int VAV = 3;
  public static final int FIRE_DAMPER = 4;
  public static final int MPX_SENSOR = 5;
  public static final int DATA_POOL = 6;
  public static final int NOT_DEFINED = 7;

  public static final BScaMpProfileEnum none = new BScaMpProfileEnum(NONE);
  public static final BScaMpProfileEnum actuator = new BScaMpProfileEnum(ACTUATOR);
  public static final BScaMpProfileEnum simpleActuator = new BScaMpProfileEnum(SIMPLE_ACTUATOR);
  public static final BScaMpProfileEnum vav = new BScaMpProfileEnum(VAV);
  public static final BScaMpProfileEnum fireDamper = new BScaMpProfileEnum(FIRE_DAMPER);
  public static final BScaMpProfileEnum mpxSensor = new BScaMpProfileEnum(MPX_SENSOR);
  public static final BScaMpProfileEnum dataPool = new BScaMpProfileEnum(DATA_POOL);
  public static final BScaMpProfileEnum notDefined = new BScaMpProfileEnum(NOT_DEFINED);

  public static BScaMpProfileEnum make(int ordinal)
  {
    // Any constant gives the same range; make(4) returns fireDamper and make(7) notDefined.
    return (BScaMpProfileEnum) none.getRange().get(ordinal, false);
  }

  private BScaMpProfileEnum(int ordinal)
  {
    super(ordinal);
  }

  // notDefined rather than none is the default, so an unset value starts at 7 with the profile
  // slots hidden; none at 0 is a separate listed profile.
  public static final BScaMpProfileEnum DEFAULT = notDefined;

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BScaMpProfileEnum.class);
}
