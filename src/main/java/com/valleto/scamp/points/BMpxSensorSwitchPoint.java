package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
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
 * Reads the value of a switch connected between wire Y and 24V of the MPX sensor 1 or 2
 */
public class BMpxSensorSwitchPoint
  extends BBooleanWritable
{
  /*
  This point reads the value of a switch connected between wire Y and 24V of the MPX sensor 1 or 2:
*/
  ////////////////////////////////////////////////////////////////
  // Property "description"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>description</code> property.
   */
  public static final Property description = newProperty(Flags.READONLY, new String("Reads the value of a switch connected between wire Y and 24V of the MPX sensor 1 or 2"), null);

  /**
   * Get the <code>description</code> property.
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the <code>description</code> property.
   */
  public void setDescription(String v) { setString(description, v, null); }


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
  public static final Type TYPE = Sys.loadType(BMpxSensorSwitchPoint.class);

  ////////////////////////////////////////////////////////////////
  // State Variables
  ////////////////////////////////////////////////////////////////

  protected Clock.Ticket poll = null;

  /**
   * With iNr 0, no nr or ofs facet is set, and doCheckPolled() reads ofs 0, the sensor 1 position.
   */
  public BMpxSensorSwitchPoint()
  {
    //define standard settings
    updateFacets(0);
  }

  public BMpxSensorSwitchPoint(int iNr){
    //define standard settings
    updateFacets(iNr);
  }

  private void updateFacets(int iNr){
    // makeBoolean replaces the facet set, so it must run before the merges that add nr, cc, lp,
    // la, ofs and len.
    setFacets(BFacets.makeBoolean("closed", "open"));
    if(iNr > 0)
      setFacets(BFacets.make(getFacets(), BFacets.make("nr", iNr)));
    setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_GET_SENSOR_VALUES[0])));
    setFacets(BFacets.make(getFacets(), BFacets.make("lp", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("la", 6)));

    // Only sensor numbers 1 and 2 get an ofs facet. Other numbers read with the default ofs 0.
    if(iNr == 1)
      setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));

    // Sensor 2 starts at ofs 3, right after sensor 1's len-3 field at ofs 0.
    if(iNr == 2)
      setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 3)));

    setFacets(BFacets.make(getFacets(), BFacets.make("len", 3)));
  }

  @Override
  public void started() {
    try {
      // Exceptions are printed and swallowed. Unlike the numeric sensor points, lp is passed to
      // setPollCc as 0 here, so the lp facet has no effect on registration.
      super.started();
      //register the cc for polling
      ((BScaMpPoints)getParent()).setPollCc(getFacets().geti("cc",0), getFacets().geti("la",0),0,0,0);

      // set flags of the "in", "fallback" and "override" slots and of the actions
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots) {
        if (slot.isProperty()) {
          String slotName = slot.getName();
          // Only properties whose names start with in, fallback or override match. setFlags
          // overwrites their flags with HIDDEN alone.
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("override") ) {
            setFlags(slot, Flags.HIDDEN);
          }
        }
        if (slot.isAction()){
          setFlags(slot, Flags.HIDDEN);
        }
      }

      // The fallback is reset on every start and stays false with this status until the first
      // poll.
      setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  public boolean isParentLegal(BComponent parent) {
    return (parent instanceof BScaMpPoints);
  }

  //execute Polling action
  public void doCheckPolled() {
    // cc, ofs and len all come from the facets, so the switch state is read from the same field as
    // the matching sensor's numeric values. setFallback runs only on a changed value or status.
    BScaMpPoints parent = (BScaMpPoints) this.getParent();

    //retrieve the value and status from the pollCcRequest array
    BStatusBoolean newVal = parent.getStatusBooleanSensor(getFacets().geti("cc",0),getFacets().geti("ofs",0),getFacets().geti("len",0));
    //check if new Value equals actual fallback, and override value with state which is polled

    if(!newVal.equals(getFallback()))
      setFallback(newVal);

  }

}
