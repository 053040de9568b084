package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * This point is the output value of the MPX sensor 1 or 2
 */
public class BMpxSensorVoltagePoint
  extends BNumericWritable
{
  /*
   This point is the output value of the MPX sensor 1 or 2:
   */
  ////////////////////////////////////////////////////////////////
  // Property "description"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>description</code> property.
   */
  public static final Property description = newProperty(Flags.READONLY, new String("This point is the output value of the MPX sensor 1 or 2"), null);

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
  public static final Type TYPE = Sys.loadType(BMpxSensorVoltagePoint.class);

  ////////////////////////////////////////////////////////////////
  // State Variables
  ////////////////////////////////////////////////////////////////

  protected Clock.Ticket poll = null;

  public BMpxSensorVoltagePoint()
  {
    //define standard settings
    updateFacets(0);
  }

  public BMpxSensorVoltagePoint(int iNr){
    //define standard settings
    updateFacets(iNr);
  }

  private void updateFacets(int iNr){
    // makeNumeric replaces all facets with volt unit, 3 decimals and a 0 to 10 range, so it must
    // precede the merged poll keys.
    setFacets(BFacets.makeNumeric(BUnit.getUnit("volt"), 3, 0.0, 10));
    // nr is only set for positive numbers. The default constructor passes 0 and gets neither nr
    // nor ofs.
    if(iNr>0)
      setFacets(BFacets.make(getFacets(), BFacets.make("nr", iNr)));

    setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_GET_SENSOR_VALUES[0])));
    setFacets(BFacets.make(getFacets(), BFacets.make("lp", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("la", 6)));

    // Only 1 and 2 set ofs. Any other number leaves it absent, and the read uses ofs 0.
    if(iNr == 1)
    setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));

    // Sensor 2 starts at ofs 3, following sensor 1's len-3 field at ofs 0.
    if(iNr == 2)
      setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 3)));

    setFacets(BFacets.make(getFacets(), BFacets.make("len", 3)));
  }

  @Override
  public void started() {
    try {
      // Exceptions are printed only. The lp facet is passed to setPollCc here, so editing it
      // changes the registration, unlike in the switch points.
      super.started();
      //register the cc for polling
      ((BScaMpPoints)getParent()).setPollCc(getFacets().geti("cc",0), getFacets().geti("la",0), getFacets().geti("lp",0),0,0);

      // set flags of the "in", "fallback" and "override" slots and of the actions
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots) {
        if (slot.isProperty()) {
          String slotName = slot.getName();
          // Only the in, fallback and override prefixes match, and setFlags overwrites their flags
          // with HIDDEN alone.
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("override") ) {
            setFlags(slot, Flags.HIDDEN);
          }
        }
        if (slot.isAction()){
          setFlags(slot, Flags.HIDDEN);
        }
      }

      // Each start resets the fallback to 0 with this status until the first poll.
      setFallback(new BStatusNumeric(0 , BStatus.make(BStatus.STALE)));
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

    // Uses the same cc and offsets as the resistance point but with factor 1000.0 instead of
    // 100.0. The factor goes with the volt unit. The fallback is written only when the polled
    // value or status differs.
    BScaMpPoints parent = (BScaMpPoints) this.getParent();
    //retrieve the value and status from the pollCcRequest array
    BStatusNumeric newVal = parent.getStatusNumeric(getFacets().geti("cc",0),getFacets().geti("ofs",0),getFacets().geti("len",0),1000.0);

    if(!newVal.equals(getFallback()))
      setFallback(newVal);
  }

}
