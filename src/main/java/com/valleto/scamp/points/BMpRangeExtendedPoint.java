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
 * Shows the bit 'Control range increased' of the malfunction state information
 */ 
public class BMpRangeExtendedPoint extends BBooleanWritable
{
  //region Niagara Defaulttags

  //region Slot Definitions
  public static final Property description = newProperty(1, "Shows the bit 'Control range increased' of the malfunction state information", null);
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
  public static final Type TYPE = Sys.loadType(BMpRangeExtendedPoint.class);
  //endregion Type

  //endregion Niagara Defaulttags

  //region Member variables
  protected Clock.Ticket poll = null;
  //endregion Member variables

  //region Constructors
  /**
  * Default constructor.
  */
  public BMpRangeExtendedPoint()
  {
    // These lines merge onto the inherited facets. Only ofs (1 here) tells this point apart from
    // the other cc 26 bit points.
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 26)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 0)));  
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 1)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 1)));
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
      // Only cc and la come from facets. lp and both parameters are always sent as 0.
      bp.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), 0, 0, 0);
      
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots)
      {
        if (slot.isProperty())
        {
          final String slotName = slot.getName();
          // The prefix over includes override slots. The tests for min and OnStart match anywhere
          // in the slot name.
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
 
   
  /*-  BMpRangeExtendedPoint - doCheckPolled  -------
   
  ----------------------------------------------------------------------------*/
  public void doCheckPolled()
  {
    BScaMpPoints bp = (BScaMpPoints) getParent();
    // Facets are read as strings and parsed, so a value that is not an integer throws
    // NumberFormatException. The default ofs of 1 equals this point's own ofs.
    BStatusBoolean newVal = bp.getStatusBoolean(Integer.parseInt(getFacets().gets("cc", "0")), Integer.parseInt(getFacets().gets("ofs", "1")));
    // The fallback is set only on a change, so repeated equal reads fire no event.
    if (!newVal.equals(getFallback()))
    {
      setFallback(newVal);
    }    
  }
  
  
}
