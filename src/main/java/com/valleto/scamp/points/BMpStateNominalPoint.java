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
 * Shows the nominal state bit of 'MP Get State'
 */
public class BMpStateNominalPoint
  extends BBooleanWritable
{
  /*
  This point shows the nominal state bit of 'MP Get State':
  This point can only be polled
  */
  ////////////////////////////////////////////////////////////////
  // Property "description"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>description</code> property.
   */
  public static final Property description = newProperty(Flags.READONLY, new String("Shows the nominal state bit of 'MP Get State'"), null);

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
  public static final Type TYPE = Sys.loadType(BMpStateNominalPoint.class);

  ////////////////////////////////////////////////////////////////
  // State Variables
  ////////////////////////////////////////////////////////////////

  protected Clock.Ticket poll = null;

  public BMpStateNominalPoint()
  {
    // Each call merges one key into the current facets, so earlier keys survive. started() reads
    // cc and la from them, and doCheckPolled() reads cc and ofs.
    setFacets(BFacets.make(getFacets(), BFacets.make("cc", 10)));
    setFacets(BFacets.make(getFacets(), BFacets.make("lp", 0))); //laufnummer
    setFacets(BFacets.make(getFacets(), BFacets.make("la", 7)));
    setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 4)));
    setFacets(BFacets.make(getFacets(), BFacets.make("len", 1)));

    // The state texts are merged into the numeric facets rather than replacing them, so the poll
    // parameters set above stay intact.
    setFacets(BFacets.make(getFacets(), BFacets.make("trueText", "Nominal")));
    setFacets(BFacets.make(getFacets(), BFacets.make("falseText", "Adapted")));
  }

  @Override
  public void started() {
    // Any exception is only printed. This includes a ClassCastException from a parent that is not
    // BScaMpPoints. When one is thrown, the flag loop and the fallback reset below are skipped.
    try {
      super.started();
      //register the cc for polling
      ((BScaMpPoints)getParent()).setPollCc(getFacets().geti("cc",0), getFacets().geti("la",0),0,0,0);

      // set flags of the "in", "fallback" and "override" slots and of the actions
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots) {
        if (slot.isProperty()) {
          String slotName = slot.getName();
          // Properties are matched by name: prefixes in, fallback and over, or min and OnStart
          // anywhere in the name. setFlags overwrites the slot's flags, and a renamed slot drops
          // out of this rule.
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("over") || slotName.contains("min") || slotName.contains("OnStart") ) {
            setFlags(slot, Flags.TRANSIENT | Flags.HIDDEN);
          }
        }
        if (slot.isAction()){
          setFlags(slot, Flags.HIDDEN);
        }
      }

      // Every start resets the fallback, so until the first poll the point shows false with this
      // status rather than any saved fallback.
      setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Limiting the parent to BScaMpPoints keeps the unchecked casts in started() and doCheckPolled()
   * from failing.
   */
  public boolean isParentLegal(BComponent parent) {
    return (parent instanceof BScaMpPoints);
  }

  //execute Polling action
  public void doCheckPolled() {
    // cc and ofs are read as strings and parsed, so a non-numeric facet throws
    // NumberFormatException out of the action. The string defaults "0" and "1" differ from the
    // geti default 0 used in started(). The fallback is written only when the polled value or
    // status differs.
    BScaMpPoints parent = (BScaMpPoints) this.getParent();
    //retrieve the value and status from the pollCcRequest array
    BStatusBoolean newVal = parent.getStatusBoolean(Integer.parseInt(getFacets().gets("cc","0")),Integer.parseInt(getFacets().gets("ofs","1")));
    //check if new Value equals actual fallback, and override value with state which is polled
    if(!newVal.equals(getFallback()))
      setFallback(newVal);
  }

}
