package com.valleto.scamp.points;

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

/*
This point is the output value of the Y-input in V (average of the last 4 samples)
*/
public class BMpOutVoltagePoint extends BNumericWritable
{
  //region Niagara Defaulttags

  //region Slot Definitions
  public static final Property description = newProperty(1, "This point is the output value of the Y-input in V (average of the last 4 samples)", null);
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
  public static final Type TYPE = Sys.loadType(BMpOutVoltagePoint.class);
  //endregion Type

  //endregion Niagara Defaulttags

  //region Member variables
  protected Clock.Ticket poll = null;
  //endregion Member variables

  //region Constructors
  /**
  * Default constructor.
  */
  public BMpOutVoltagePoint()
  {
    updateFacets("");
  }
  public BMpOutVoltagePoint(String number)
  {
    updateFacets(number);
  }
  //endregion Constructors

  //region upDate facets
  private void updateFacets(String number)
  {
    // Plain setFacets replaces every facet, so it comes first and the later lines merge single
    // keys onto it. The range is 0.0 to 10.0 V with 3 decimals.
    setFacets(BFacets.makeNumeric(BUnit.getUnit("volt"), 3, 0.0, 10.0));     
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("nr", number))); //Index
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 4)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 2)));  
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 2)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 0)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("len", 2)));
    // Unlike the resistance point, p1 is a fixed 4 and is sent as it is.
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("p1", 4)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("p2", 170)));
  }
  //endregion upDate facets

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
      // If the parent is not a BScaMpPoints, the cast throws. The catch prints it, and slot hiding
      // and the fallback are skipped.
      BScaMpPoints bp = (BScaMpPoints) getParent();
      // With the defaults this registers cc 4, la 2, lp 2, p1 4 and p2 170.
      bp.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), getFacets().geti("lp", 0), getFacets().geti("p1", 0), getFacets().geti("p2", 0));
      
      
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots)
      {
        if (slot.isProperty())
        {
          final String slotName = slot.getName();
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("override"))
          {
            setFlags(slot, Flags.TRANSIENT | Flags.HIDDEN);
          }
        }
        if (slot.isAction())
        {
           setFlags(slot, Flags.HIDDEN);
        } 
      }
      // The fallback starts at 0 until a poll result differs from it.
      setFallback(new BStatusNumeric(0, BStatus.make(BStatus.STALE)));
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
 
  
  /*-  BMpOutVoltagePoint - doCheckPolled  ----------------------------------
   
  ----------------------------------------------------------------------------*/
  public void doCheckPolled()
  {
    BScaMpPoints bp = (BScaMpPoints) getParent();
    // This reads the same cc, ofs and len as the resistance point. Only the last argument, 1000 in
    // place of 1, differs.
    BStatusNumeric newVal = bp.getStatusNumeric(getFacets().geti("cc", 0), getFacets().geti("ofs", 0), getFacets().geti("len", 0), 1000);
    // The fallback is written only on a change, so an unchanged poll fires no event.
    if (!newVal.equals(getFallback()))
    {
      setFallback(newVal);
    }    
  }
  
  
}
