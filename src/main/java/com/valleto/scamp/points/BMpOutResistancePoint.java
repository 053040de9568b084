package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpResistanceEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/*
This point is the output value passive sensor on Y-input in Ohm. The range depends on the selected resistance type
*/
public class BMpOutResistancePoint extends BNumericWritable
{
  //region Niagara Defaulttags

  //region Slot Definitions
  public static final Property description = newProperty(1, "This point is the output value passive sensor on Y-input in Ohm. The range depends on the selected resistance type", null);
  /**
   * The ordinal of this enum, not the p1 facet, is what started() and changed() pass to the parent
   * as the conversion parameter.
   */
  public String getDescription() { return getString(description); }
  /**
  * Set description.
  * @see #description
  */
  public void setDescription(String v) { setString(description, v, null); }
  
  // Enums
  public static final Property choiceAdConvert = newProperty(0, BScaMpResistanceEnum.make(16), null);
  public BScaMpResistanceEnum getChoiceAdConvert() { return (BScaMpResistanceEnum)get(choiceAdConvert); }
  public void setChoiceAdConvert(BScaMpResistanceEnum v) { set(choiceAdConvert, v, null); }
  
  public static final Action checkPolled = newAction(4, null);
  public void checkPolled() { invoke(checkPolled, null, null); }
  //endregion Slot Definitions

  //region Type
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMpOutResistancePoint.class);
  //endregion Type

  //endregion Niagara Defaulttags

  //region Member variables
  protected Clock.Ticket poll = null;
  //endregion Member variables

  //region Constructors
  /**
  * Default constructor.
  */
  public BMpOutResistancePoint()
  {
    updateFacets("");
  }
  public BMpOutResistancePoint(String number)
  {
    updateFacets(number);
  }
  //endregion Constructors

  //region upDate facets
  private void updateFacets(String number)
  {
    // Plain setFacets replaces every facet, so it must come first. Each later line merges one key
    // onto the result. The range is 0 to 50000 ohm.
    setFacets(BFacets.makeInt(BUnit.getUnit("ohm"), 0, 50000));     
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("nr", number))); //Index
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 4)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 2)));  
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 2)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 0)));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("len", 2)));
    // Here p1 holds a property name, not a number. This class sends the choiceAdConvert ordinal in
    // its place.
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("p1", "choiceAdConvert")));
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
      // The cast throws if the parent is not a BScaMpPoints. The catch below then prints it, and
      // slot hiding and the fallback are skipped.
      BScaMpPoints bp = (BScaMpPoints) getParent();
      // With the defaults this registers cc 4, la 2, lp 2, the current enum ordinal and p2 170.
      bp.setPollCc(getFacets().geti("cc", 0), getFacets().geti("la", 0), getFacets().geti("lp", 0), getChoiceAdConvert().getOrdinal(), getFacets().geti("p2", 0));
      
      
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
      // The fallback starts at 0 with a fixed status until the first poll result differs from it.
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
 
  
  
  /*-  BMpOutResistancePoint - changed  ----------------------------------
   
  ----------------------------------------------------------------------------*/
  /** 
   *  changed.
   *This method is fired when a property changes for this component.
   */
  @Override
  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
    // Edits made while the point is not running are not sent. started() sends the current ordinal
    // anyway.
    if (!isRunning()) return; 
    if (prop == choiceAdConvert)
    {
      BScaMpPoints bp = (BScaMpPoints) getParent();
      // Sends the new ordinal for the same cc that started() registered.
      bp.setPollPara1(getFacets().geti("cc", 0), getChoiceAdConvert().getOrdinal());
    }
  }
  
  /*-  BMpOutResistancePoint - doCheckPolled  ----------------------------------
   
  ----------------------------------------------------------------------------*/
  public void doCheckPolled()
  {
    BScaMpPoints bp = (BScaMpPoints) getParent();
    // The last argument is 1 here and 1000 in the voltage point, which uses the same cc 4, ofs 0
    // and len 2.
    BStatusNumeric newVal = bp.getStatusNumeric(getFacets().geti("cc", 0), getFacets().geti("ofs", 0), getFacets().geti("len", 0), 1);
    // Writing only on a change keeps every poll from firing a property change.
    if (!newVal.equals(getFallback()))
    {
      setFallback(newVal);
    }    
  }
  
  
}
