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

/*
Shows the bit 'Overload, setpoint position not reached' of the malfunction state information
*/
public class BMpOverloadPoint extends BBooleanWritable
{
  //region Niagara Defaulttags

  //region Slot Definitions
  public static final Property description = newProperty(1, "Shows the bit 'Overload, setpoint position not reached' of the malfunction state information", null);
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
  public static final Type TYPE = Sys.loadType(BMpOverloadPoint.class);
  //endregion Type

  //endregion Niagara Defaulttags

  //region Member variables
  protected Clock.Ticket poll = null;
  //endregion Member variables

  //region Constructors
  /**
  * Default constructor.
  */
  public BMpOverloadPoint()
  {
    // These lines merge onto the inherited facets rather than replace them. Among the cc 26 bit
    // points only ofs differs: 2 here, 1 for range extended, 4 for security relevant.
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 26)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 0)));  
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 1)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 2)));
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
      // Only cc and la come from facets. lp and both parameters are sent as 0 whatever the lp
      // facet holds.
      bp.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0, 0, 0);
      
      
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots)
      {
        if (slot.isProperty())
        {
          final String slotName = slot.getName();
          // The prefix over also covers override slots. The tests for min and OnStart match
          // anywhere in the name, not just at the start.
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
 
  
  
  /*-  BMpOverloadPoint - doCheckPolled -------
   
  ----------------------------------------------------------------------------*/
  public void doCheckPolled()
  {
    BScaMpPoints bp = (BScaMpPoints) getParent();
    // cc and ofs are read as strings and parsed. A value that is not an integer throws
    // NumberFormatException out of this action. ofs defaults to 1 when absent.
    BStatusBoolean newVal = bp.getStatusBoolean(Integer.parseInt(getFacets().gets("cc", "0")), Integer.parseInt(getFacets().gets("ofs", "1")));
    // The fallback is set only when the value or status changed.
    if (!newVal.equals(getFallback()))
    {
      setFallback(newVal);
    }    
  }
  
  
}
