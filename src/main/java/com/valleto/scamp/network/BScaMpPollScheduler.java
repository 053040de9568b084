package com.valleto.scamp.network;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * Holds the polling settings of the MP points
 */
  public class BScaMpPollScheduler
    extends BComponent
  {

////////////////////////////////////////////////////////////////
// property: pollEnabled
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property pollEnabled = newProperty(0, false,null);

  /**
   * Get the {@code pollEnabled} property.
   * @see #pollEnabled
   */
  public boolean getPollEnabled() { return getBoolean(pollEnabled); }

  /**
   * Set the {@code pollEnabled} property.
   * @see #pollEnabled
   */
  public void setPollEnabled(boolean v) { setBoolean(pollEnabled, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: invokeEnabled
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property invokeEnabled = newProperty(0, false,null);

  /**
   * Get the {@code invokeEnabled} property.
   * @see #invokeEnabled
   */
  public boolean getInvokeEnabled() { return getBoolean(invokeEnabled); }

  /**
   * Set the {@code invokeEnabled} property.
   * @see #invokeEnabled
   */
  public void setInvokeEnabled(boolean v) { setBoolean(invokeEnabled, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
////////////////////////////////////////////////////////////////
// property: pollWaitNext
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property pollWaitNext = newProperty(0, 10,BFacets.make(BFacets.UNITS, BUnit.getUnit("second")));

  /**
   * Get the {@code pollWaitNext} property.
   * @see #pollWaitNext
   */
  public int getPollWaitNext() { return getInt(pollWaitNext); }

  /**
   * Set the {@code pollWaitNext} property.
   * @see #pollWaitNext
   */
  public void setPollWaitNext(int v) { setInt(pollWaitNext, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: maxFailsUntilDeviceDown
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property maxFailsUntilDeviceDown = newProperty(Flags.HIDDEN, 3,null);

  /**
   * Get the {@code maxFailsUntilDeviceDown} property.
   * @see #maxFailsUntilDeviceDown
   */
  public int getMaxFailsUntilDeviceDown() { return getInt(maxFailsUntilDeviceDown); }

  /**
   * Set the {@code maxFailsUntilDeviceDown} property.
   * @see #maxFailsUntilDeviceDown
   */
  public void setMaxFailsUntilDeviceDown(int v) { setInt(maxFailsUntilDeviceDown, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/



////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * The type is loaded from this class when it is first used, and getType hands back that one
   * instance.
   */
  public static final Type TYPE = Sys.loadType(BScaMpPollScheduler.class);

  /**
   * pollEnabled and invokeEnabled start as false, pollWaitNext as 10 with seconds as its unit, and
   * maxFailsUntilDeviceDown as 3. The last one is hidden, so it can be changed only through code
   * or by editing the slot directly.
   */
  @Override
  public BIcon getIcon() {
        // A new icon is made from the module ord on every call. The name is resolved as a path, so
        // moving or renaming pollService.png under the icons module breaks the reference.
        return BIcon.make(BOrd.make("module://icons/x16/pollService.png"));
    }
}
