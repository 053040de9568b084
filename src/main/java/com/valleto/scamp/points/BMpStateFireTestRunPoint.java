/*
 * Shows one state bit polled by the parent container as an Active/Inactive boolean point. On start
 * it registers command code 10 and address 7 with the parent through setPollCc, hides the
 * writable's inputs, overrides, timing properties and actions, and seeds a stale false. The
 * checkPolled action's handler, doCheckPolled, asks the parent for the boolean at the configured
 * offset and writes it to the fallback slot, which carries the displayed value. Each step casts
 * getParent to BScaMpPoints, which isParentLegal enforces.
 */
package com.valleto.scamp.points;

import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BBooleanWritable;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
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
 * shows the state 'Fire test run' of the MP device
 */
@NiagaraType
@NiagaraProperty(
  name = "description",
  type = "String",
  defaultValue = "new String(\"Shows the fire test run state bit of 'MP Get State'\")",
  flags = Flags.READONLY
)
@NiagaraAction
(
  name = "checkPolled",
  flags = Flags.HIDDEN
)
public class BMpStateFireTestRunPoint extends BBooleanWritable
{
/*+ ---------------------------  START BAJA AUTO GENERATED CODE ------------------------------ */
/*@ $com.valleto.scamp.points.BMpStateFireTestRunPoint(2239499595)1.0$ @*/

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
 public static final Property description = newProperty(Flags.READONLY, new String("Shows the fire test run state bit of 'MP Get State'"), null);
  
  /**
   * Get the {@code description} property.
   * @see #description
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the {@code description} property.
   * @see #description
   */
  public void setDescription(String v) { setString(description, v, null); }

////////////////////////////////////////////////////////////////
// Action "checkPolled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code checkPolled} action.
   * @see #checkPolled()
   */
 public static final Action checkPolled = newAction(Flags.HIDDEN, null);
  
  /**
   * Invoke the {@code checkPolled} action.
   * @see #checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  // The checkPolled action dispatches to doCheckPolled by the framework's do-prefix convention.
  public static final Type TYPE = Sys.loadType(BMpStateFireTestRunPoint.class);

  /*+ ---------------------------  END BAJA AUTO GENERATED CODE -------------------------------- */
  protected Clock.Ticket poll = null;
  ////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
  /**
   * Default Constructor
   */
  public BMpStateFireTestRunPoint()
  {
    setFacets( BFacets.make( getFacets(), BFacets.make("cc", 10) ) );
    setFacets( BFacets.make( getFacets(), BFacets.make("lp", 0) ) );
    setFacets( BFacets.make( getFacets(), BFacets.make("la", 7) ) );
    // Offset 12 is what doCheckPolled passes to getStatusBoolean; len is set but not passed there.
    setFacets( BFacets.make( getFacets(), BFacets.make("ofs", 12) ) );
    setFacets( BFacets.make( getFacets(), BFacets.make("len", 1) ) );
    // Labels shown for true and false values of the point.
    setFacets( BFacets.make( getFacets(), BFacets.make("trueText", "Active") ) );
    setFacets( BFacets.make( getFacets(), BFacets.make("falseText", "Inactive") ) );
  }

  /*@<methods>(994764499)1.0{!*/


public void started() {
  try {
    // Started before polling is registered; an exception from setPollCc skips the hiding and the
    // stale fallback, and is only printed.
    super.started();

    ( (BScaMpPoints) getParent() ).setPollCc(getFacets().geti("cc",0), getFacets().geti("la",0), 0, 0, 0);

    Slot[] slots = this.getSlotsArray();

    for(Slot slot: slots)
    {
      if(slot.isProperty())
      {
        String slotName = slot.getName();

        // Hides names starting with in, fallback or over, and any name containing min or OnStart,
        // such as the minActiveTime and minInactiveTime timers.
        if(slotName.startsWith("in") || slotName.startsWith("fallback")|| slotName.startsWith("over") || slotName.contains("min") || slotName.contains("OnStart"))
        {
          setFlags(slot,Flags.TRANSIENT | Flags.HIDDEN);
        }
      }
      if(slot.isAction())
      {
        // All actions are hidden, so the point offers no set or override command to users.
        setFlags(slot,Flags.HIDDEN);
      }
    }

    // Stays false and stale until the first poll yields a status.
    this.setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));

  } catch (Exception e) {
    e.printStackTrace();
  }
}
public boolean isParentLegal(BComponent parent) {
  return parent instanceof BScaMpPoints;
}


/*!}*/

/*@<methods>(684382847)1.0{!*/
//region /das
public void doCheckPolled() {

  BScaMpPoints parent = ((BScaMpPoints) getParent());
  // Only cc and ofs reach the parent; if the ofs facet is missing the offset defaults to 1, not
  // 12, and a non-numeric facet throws NumberFormatException out of this method.
  BStatusBoolean newVal = (parent).getStatusBoolean(Integer.parseInt(getFacets().gets("cc","0")),Integer.parseInt(getFacets().gets("ofs","1")));

  // Writes only on a change of value or status, so repeated identical polls fire no change event.
  if ( !newVal.equals(this.getFallback()) )
  {
    this.setFallback(newVal);
  }
}
//endregion /das
/*!}*/

  
}
