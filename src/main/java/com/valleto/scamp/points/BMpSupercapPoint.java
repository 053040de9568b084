package com.valleto.scamp.points;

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
 * Shows the bit 'Supercap malfunction' of the malfunction state information
 */
public class BMpSupercapPoint
  extends BBooleanWritable
{
  /*
  This point shows the bit 'Supercap malfunction' of the malfunction state information:
  This point can only be polled
  */
  ////////////////////////////////////////////////////////////////
  // Property "description"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>description</code> property.
   */
  public static final Property description = newProperty(Flags.READONLY, new String("Shows the bit 'Supercap malfunction' of the malfunction state information"), null);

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
  public static final Type TYPE = Sys.loadType(BMpSupercapPoint.class);

  ////////////////////////////////////////////////////////////////
  // State Variables
  ////////////////////////////////////////////////////////////////

  protected Clock.Ticket poll = null;

  public BMpSupercapPoint()
  {
    // Each call merges one key into the existing facets. cc and la drive poll registration in
    // started(), and cc with ofs selects the bit in doCheckPolled().
    setFacets(BFacets.make(getFacets(), BFacets.make("cc", 26)));
    setFacets(BFacets.make(getFacets(), BFacets.make("lp", 0))); //laufnummer
    setFacets(BFacets.make(getFacets(), BFacets.make("la", 1)));
    setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 3)));
    setFacets(BFacets.make(getFacets(), BFacets.make("len", 1)));
  }

  @Override
  public void started() {
    // Exceptions are printed and swallowed. If the parent cast or setPollCc throws, the flags and
    // the initial fallback are left unset.
    try {
      super.started();
      //register the cc for polling
      ((BScaMpPoints)getParent()).setPollCc(getFacets().geti("cc",0), getFacets().geti("la",0),0,0,0);

      // set flags of the "in", "fallback" and "override" slots and of the actions
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots) {
        if (slot.isProperty()) {
          String slotName = slot.getName();
          // Name-based match: in, fallback or over as a prefix, or min or OnStart anywhere.
          // setFlags replaces the slot's flags, and a renamed property no longer matches.
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("over") || slotName.contains("min") || slotName.contains("OnStart") ) {
            setFlags(slot, Flags.TRANSIENT | Flags.HIDDEN);
          }
        }
        if (slot.isAction()){
          setFlags(slot, Flags.HIDDEN);
        }
      }

      // Runs on every start, so a persisted fallback is replaced by false with this status until
      // the first poll delivers a value.
      setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Both started() and doCheckPolled() cast the parent to BScaMpPoints without checking, so only
   * that parent is accepted.
   */
  public boolean isParentLegal(BComponent parent) {
    return (parent instanceof BScaMpPoints);
  }

  //execute Polling action
  public void doCheckPolled() {
    // A non-numeric cc or ofs facet makes Integer.parseInt throw out of this action. The parse
    // defaults are "0" and "1". setFallback is called only when the polled value differs from the
    // current fallback.
    BScaMpPoints parent = (BScaMpPoints) this.getParent();
    //retrieve the value and status from the pollCcRequest array
    BStatusBoolean newVal = parent.getStatusBoolean(Integer.parseInt(getFacets().gets("cc","0")),Integer.parseInt(getFacets().gets("ofs","1")));
    //check if new Value equals actual fallback, and override value with state which is polled
    if(!newVal.equals(getFallback()))
      setFallback(newVal);
  }

}
