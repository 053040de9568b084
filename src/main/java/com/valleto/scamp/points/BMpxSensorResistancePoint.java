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
 * This point is the output value passive sensor on Y-input in Ohm of the MPX sensor 1 or 2
 */
public class BMpxSensorResistancePoint
  extends BNumericWritable
{
  /*
   This point is the output value passive sensor on Y-input in Ohm of the MPX sensor 1 or 2:
   */
  ////////////////////////////////////////////////////////////////
  // Property "description"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>description</code> property.
   */
  public static final Property description = newProperty(Flags.READONLY, new String("This point is the output value passive sensor on Y-input in Ohm of the MPX sensor 1 or 2"), null);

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
  public static final Type TYPE = Sys.loadType(BMpxSensorResistancePoint.class);

  ////////////////////////////////////////////////////////////////
  // State Variables
  ////////////////////////////////////////////////////////////////

  protected Clock.Ticket poll = null;

  /**
   * With iNr 0, neither nr nor ofs is set, so doCheckPolled() falls back to ofs 0, the sensor 1
   * position.
   */
  public BMpxSensorResistancePoint()
  {
    //define standard settings
    updateFacets(0);
  }

  public BMpxSensorResistancePoint(int iNr){
    //define standard settings
    updateFacets(iNr);
  }

  private void updateFacets(int iNr){
    // makeInt replaces all facets, so it must stay first. The precision and poll keys below are
    // merged into its result.
    setFacets(BFacets.makeInt(BUnit.getUnit("ohm")));
    setFacets(BFacets.make(getFacets(), BFacets.make("precision", 1)));

    // nr is added only for positive numbers.
    if(iNr>0)
      setFacets(BFacets.make(getFacets(), BFacets.make("nr", iNr)));

    setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_GET_SENSOR_VALUES[0])));
    setFacets(BFacets.make(getFacets(), BFacets.make("lp", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("la", 6)));

    // Only 1 and 2 set ofs. Any other number leaves it absent, and doCheckPolled() then reads ofs
    // 0.
    if(iNr == 1)
      setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));

    // Sensor 2 starts at ofs 3, directly after sensor 1's field at ofs 0 with len 3.
    if(iNr == 2)
      setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 3)));

    setFacets(BFacets.make(getFacets(), BFacets.make("len", 3)));
  }

  @Override
  public void started() {
    // Exceptions are printed only, and a failure before the loop leaves flags and the fallback
    // unset. This point passes its lp facet to setPollCc, while the switch points pass 0, so
    // editing lp changes registration only here and in the voltage point.
    try {
      super.started();
      //register the cc for polling
      ((BScaMpPoints)getParent()).setPollCc(getFacets().geti("cc",0), getFacets().geti("la",0), getFacets().geti("lp",0),0,0);

      // set flags of the "in", "fallback" and "override" slots and of the actions
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots) {
        if (slot.isProperty()) {
          String slotName = slot.getName();
          // This point uses flag value 4 and matches only the in, fallback and override prefixes,
          // not the min and OnStart names used by the state points.
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("override") ) {
            setFlags(slot, Flags.HIDDEN);
          }
        }
        if (slot.isAction()){
          setFlags(slot, Flags.HIDDEN);
        }
      }

      // Every start resets the fallback to 0 with this status until the first poll.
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

    // The same cc and offsets are polled with 100.0 here but 1000.0 in the voltage point. The
    // factor belongs to this point's ohm unit and must change with it. The fallback is rewritten
    // only when the polled value or status differs.
    BScaMpPoints parent = (BScaMpPoints) this.getParent();
    //retrieve the value and status from the pollCcRequest array
    BStatusNumeric newVal = parent.getStatusNumeric(getFacets().geti("cc",0),getFacets().geti("ofs",0),getFacets().geti("len",0),100.0);

    if(!newVal.equals(getFallback()))
      setFallback(newVal);
  }

}
