package com.valleto.scamp.points;

import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BBooleanWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information
*/
public class BMpSecurityRelevantPoint extends BBooleanWritable
{
  //region Niagara Defaulttags

  //region Slot Definitions
  public static final Property description = newProperty(1, "Shows the bit 'Security relevant malfunction' (fire damper actuators only) of the malfunction state information", null);
  public String getDescription() { return getString(description); }
  /**
  * Set description.
  * @see #description
  */
  public void setDescription(String v) { setString(description, v, null); }
  
  public static final Action checkPolled = newAction(4, null);
  public void checkPolled() { invoke(checkPolled, null, null); }
  //endregion Slot Definitions

  //region Type
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMpSecurityRelevantPoint.class);
  //endregion Type

  //endregion Niagara Defaulttags

  //region Member variables
  protected Clock.Ticket poll = null;
  //endregion Member variables
  
  //region Constructors
  /**
  * Default constructor.
  */
  public BMpSecurityRelevantPoint()
  {
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 26)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 0)));  
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 1)));
    // ofs 4 selects this bit out of the same cc 26 reply read by the overload and range extended
    // points.
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 4)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("len", 1)));
  }
  //endregion Constructors

  //region Start
  /**
  * Start method.
  */
  @Override
  public void started()
  {
    try
    {
      super.started();
      BScaMpPoints bp = (BScaMpPoints) getParent();
      // Only cc and la are taken from facets. lp and the parameters are sent as 0.
      bp.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0, 0, 0);
      
      
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots)
      {
        if (slot.isProperty())
        {
          final String slotName = slot.getName();
          // The prefix over also hides override slots. The tests for min and OnStart match
          // anywhere in the name.
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("over") ||slotName.contains("min") || slotName.contains("OnStart"))
          {
            setFlags(slot, Flags.TRANSIENT | Flags.HIDDEN);
          }
        }
        if (slot.isAction())
        {
           setFlags(slot, Flags.HIDDEN);
        } 
      }
      setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // This is scheduled after the try block, so polling starts even when the steps above threw.
    // The schedule fires once, and doCheckPolled renews it every 1000 ms.
    poll = Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  }

  /**
  * Stop method: ends the 1000 ms cycle, which started schedules again.
  */
  @Override
  public void stopped() throws Exception
  {
    super.stopped();
    if (poll != null) poll.cancel();
  }
  //endregion Start

  //region isParentLegal
  /**
   * Determines if the parent is valid.
   *
   * @return true if the parent is a BScaMpPoints.
   */
  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BScaMpPoints;
  }
  //endregion isParentLegal
  
  
  /*-  BMpSecurityRelevantPoint - doCheckPolled  -------
   
  ----------------------------------------------------------------------------*/
  public void doCheckPolled()
  {
    BScaMpPoints bp = (BScaMpPoints) getParent();
    // Facets are read as strings and parsed. A value that is not an integer throws before the
    // reschedule below.
    BStatusBoolean newVal = bp.getStatusBoolean(Integer.parseInt(getFacets().gets("cc", "0")), Integer.parseInt(getFacets().gets("ofs", "1")));
    // The fallback is set only on a change, so an unchanged poll fires no event.
    if (!newVal.equals(getFallback()))
    {
      setFallback(newVal);
    }
    // Rescheduling is the last step, so an exception earlier in this method ends the 1000 ms
    // cycle.
    if (poll != null) poll.cancel();
    poll = Clock.schedule(this, BRelTime.make(1000L), checkPolled, null);
  }
  
  
}
