/*
 * Shows a percent value that the parent points container polls from the device, exposed as a
 * read-only numeric writable. When started, the point registers its command code and address with
 * the parent through setPollCc, hides the writable's inputs, fallback and actions, and seeds a
 * stale zero. The checkPolled action's handler, doCheckPolled, asks the parent to decode the value
 * from the command code, offset and length facets, and publishes it through the fallback slot. The
 * parent must be a BScaMpPoints, because each of these steps casts getParent to that type.
 */
package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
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
 * shows the setpoint feedback value of the MP device
 */
@NiagaraType
@NiagaraProperty(
  name = "description",
  type = "String",
  defaultValue = "new String(\"This point is the feedback value of the 'Setpoint' value in a MP device\")",
  flags = Flags.READONLY
)
@NiagaraAction
(
  name = "checkPolled",
  flags = Flags.HIDDEN
)
public class BMpSetpointPoint extends BNumericWritable
{
/*+ ---------------------------  START BAJA AUTO GENERATED CODE ------------------------------ */
/*@ $com.valleto.scamp.points.BMpSetpointPoint(4133233696)1.0$ @*/

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
 public static final Property description = newProperty(Flags.READONLY, new String("This point is the feedback value of the 'Setpoint' value in a MP device"), null);
  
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
  // The checkPolled action reaches doCheckPolled through this type by the framework's do-prefix
  // convention.
  public static final Type TYPE = Sys.loadType(BMpSetpointPoint.class);

  /*+ ---------------------------  END BAJA AUTO GENERATED CODE -------------------------------- */
  protected Clock.Ticket poll = null;
  ////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
  /**
   * Default Constructor
   */
  public BMpSetpointPoint()
  {
    // Display range 0.00 to 100.00 percent with two decimals; later facets are merged onto this
    // set rather than replacing it.
    setFacets( BFacets.makeNumeric( BUnit.getUnit("percent"), 2, 0.00, 100.0) );
    // Elements 0, 1 and 2 of MP_GET_RELATIVE become cc, lp and la; started registers cc and la
    // with the parent.
    setFacets( BFacets.make( getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_GET_RELATIVE[0]) ) );
    setFacets( BFacets.make( getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_GET_RELATIVE[1]) ) );
    setFacets( BFacets.make( getFacets(), BFacets.make("la", BScaMpCommEnum.MP_GET_RELATIVE[2]) ) );
    // Offset 2 and length 2 go to the parent's decoder in doCheckPolled, together with the 100.0
    // scale.
    setFacets( BFacets.make( getFacets(), BFacets.make("ofs", 2) ) );
    setFacets( BFacets.make( getFacets(), BFacets.make("len", 2) ) ); 
  }

  /*@<methods>(994764499)1.0{!*/

public void started() {
  try {
    // Runs first so the writable is fully started before polling is registered; if setPollCc
    // throws, the flags and the stale fallback below are skipped and the exception is only
    // printed.
    super.started();

    ( (BScaMpPoints) getParent() ).setPollCc(getFacets().geti("cc",0), getFacets().geti("la",0), 0, 0, 0);

    Slot[] slots = this.getSlotsArray();

    for(Slot slot: slots)
    {
      if(slot.isProperty())
      {
        String slotName = slot.getName();

        // Matches the priority inputs in1 to in16 and the fallback, so the fallback-driven value
        // is not displayed or persisted as an editable input.
        if(slotName.startsWith("in") || slotName.startsWith("fallback"))
        {
          setFlags(slot,Flags.TRANSIENT | Flags.HIDDEN);
        }
      }
      // Every action, including the writable's own set and override commands, is hidden from the
      // user.
      if(slot.isAction())
      {
        setFlags(slot,Flags.HIDDEN);
      }
    }

    // Marks the value stale until the first successful poll replaces it.
    this.setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.STALE)));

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

  // Facets hold ints, so gets returns their text and parseInt turns it back; a non-numeric facet
  // throws NumberFormatException out of this method, since nothing here catches it.
  BStatusNumeric newVal = (parent).getStatusNumeric100(Integer.parseInt(getFacets().gets("cc","0")),
                                                       Integer.parseInt(getFacets().gets("ofs","0")),
                                                       Integer.parseInt(getFacets().gets("len","0")),100.0);

  // Skips the write when value and status are unchanged, so an unchanged poll fires no change
  // event on the fallback.
  if ( !newVal.equals(this.getFallback()) )
  {
    this.setFallback(newVal);
  }
}
//endregion /das
/*!}*/

  
}
