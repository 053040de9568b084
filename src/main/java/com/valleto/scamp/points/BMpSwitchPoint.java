package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BBooleanWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Reads the value of a switch connected between wire Y and 24V
 */
public class BMpSwitchPoint
  extends BBooleanWritable
{
  /*
  This point reads the value of a switch connected between wire Y and 24V:
*/
  ////////////////////////////////////////////////////////////////
  // Property "description"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>description</code> property.
   */
  public static final Property description = newProperty(Flags.READONLY, new String("Reads the value of a switch connected between wire Y and 24V"), null);

  /**
   * Get the <code>description</code> property.
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the <code>description</code> property.
   */
  public void setDescription(String v) { setString(description, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "forcedControl"
  ////////////////////////////////////////////////////////////////

  /**
* Slot for the <code>forcedControl</code> property.
*/
public static final Property forcedControl = newProperty(Flags.READONLY, BScaMpForcedEnum.make(0), null);

/**
* Get the <code>forcedControl</code> property.
*/
public BScaMpForcedEnum getForcedControl() { return (BScaMpForcedEnum)get(forcedControl); }

/**
* Set the <code>forcedControl</code> property.
*/
public void setForcedControl(BScaMpForcedEnum v) { set(forcedControl, v, null); }

  ////////////////////////////////////////////////////////////////
  // Action "checkPolled"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>checkPolled</code> action.
   */
  public static final Action checkPolled = newAction(4, null);

  /**
   * Invoke the <code>checkPolled</code> action.
   */
  public void checkPolled() { invoke(checkPolled, null, null); }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * Type for this object.
   */
  public static final Type TYPE = Sys.loadType(BMpSwitchPoint.class);

  ////////////////////////////////////////////////////////////////
  // State Variables
  ////////////////////////////////////////////////////////////////

  protected Clock.Ticket poll = null;

  /**
   * The default constructor passes an empty number, so the nr facet is always present, unlike the
   * sensor points, which omit it.
   */
  public BMpSwitchPoint()
  {
    //define standard settings
    updateFacets("");
  }

  public BMpSwitchPoint(String number){
    //define standard settings
    updateFacets(number);
  }

  private void updateFacets(String number){
    // makeBoolean replaces all facets, so it must come first. Every later line merges one key into
    // the result, and moving this line down would erase the keys set before it.
    setFacets(BFacets.makeBoolean("closed", "open"));
    setFacets(BFacets.make(getFacets(), BFacets.make("nr", number)));
    setFacets(BFacets.make(getFacets(), BFacets.make("cc", 75)));
    setFacets(BFacets.make(getFacets(), BFacets.make("lp", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("la", 2)));
    setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("len", 1)));
  }

  @Override
  public void started() {
    // Any exception is printed and ignored. A non-BScaMpPoints parent or a failing setPollCc skips
    // the flag loop and the fallback reset.
    try {
      super.started();
      //register the cc for polling
      ((BScaMpPoints)getParent()).setPollCc(getFacets().geti("cc",0), getFacets().geti("la",0),0,0,0);

      // set flags of the "in", "fallback" and "override" slots and of the actions
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots) {
        if (slot.isProperty()) {
          String slotName = slot.getName();
          // contains("in") takes every property with "in" anywhere in its name, which already
          // covers the startsWith("in") case. fallback and override need their own tests because
          // neither holds "in". setFlags overwrites the existing flags.
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("override") || slotName.contains("in") ) {
            setFlags(slot, Flags.TRANSIENT | Flags.HIDDEN);
          }
        }
        if (slot.isAction()){
          setFlags(slot, Flags.HIDDEN);
        }
      }

      // The fallback is reset on every start, so false with this status is shown until the first
      // poll.
      setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Only BScaMpPoints parents are allowed, since started() and doCheckPolled() cast getParent() to
   * that type without checking.
   */
  public boolean isParentLegal(BComponent parent) {
    return (parent instanceof BScaMpPoints);
  }

  //execute Polling action
  public void doCheckPolled() {
    // Only the cc facet is read here. ofs and len are not passed, so changing them has no effect
    // on this point's value.
    BScaMpPoints parent = (BScaMpPoints) this.getParent();

    //retrieve the value and status from the pollCcRequest array
    BStatusBoolean newVal = parent.getStatusBooleanSwitch(getFacets().geti("cc",0));

    //update the forced control state, then override fallback with the polled state if it changed
    setForcedControl(BScaMpForcedEnum.make(parent.getStatusEnum(getFacets().geti("cc",0),0,1, BScaMpForcedEnum.TYPE).getValue().getOrdinal()));
    // forcedControl is written on every poll even when unchanged. Only the fallback is guarded by
    // this comparison.
    if(!newVal.equals(getFallback()))
      setFallback(newVal);
  }

}
