package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.enums.BScaMpResetMmEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BEnumWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
This point writes a reset malfunction maintenance bit(s) command to MP device
*/
public class BMpResetMmStatePoint extends BEnumWritable
{
  //region Niagara Defaulttags

  //region Slot Definitions
  public static final Property repeated = newProperty(0, 1, null);//number of transmission repeats if remote station does not answer
  /**
   * Defaults to 1. It is passed unchanged as the last argument of setInvokedCc.
   */
  public int getRepeated() { return getInt(repeated); }
  public void setRepeated(int v) { setInt(repeated, v, null); }//number of transmission repeats if remote station does not answer
  
  public static final Property description = newProperty(1, "This point writes a reset malfunction maintenance bit(s) command to MP device", null);
  public String getDescription() { return getString(description); }
  /**
  * Set description.
  * @see #description
  */
  public void setDescription(String v) { setString(description, v, null); }
  
  public static final Action invokeSend = newAction(4, null);
  public void invokeSend() { invoke(invokeSend, null, null); }
  //endregion Slot Definitions

  //region Type
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMpResetMmStatePoint.class);
  //endregion Type

  //endregion Niagara Defaulttags

  //region Constructors
  /**
  * Default constructor.
  */
  public BMpResetMmStatePoint()
  {
    setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpResetMmEnum.TYPE))); 
    // cc, lp and la come from indices 0, 1 and 2 of the same MP_RESET_MALFUNCTION_STATE array, so
    // the array needs at least three entries.
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[0])));
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[1]))); 
    this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[2]))); 
  }
  //endregion Constructors

  /*-  BMpResetMmStatePoint - changed  ----------------------------------
   
  ----------------------------------------------------------------------------*/
  /** 
   *  changed.
   *This method is fired when a property changes for this component.
   */
  @Override
  public void changed(Property prop, Context cx)
  {
    super.changed(prop, cx);
    if (!isRunning()) return; 
    // Only a change of out while running triggers a send. Ordinal 0 never sends, so going back to
    // 0 is silent.
    if (prop == out)
    {
      if (getOut().getValue().getOrdinal() != 0)
      {
        doInvokeSend();
      }
    }
  }
  
  //region Start
  /**
  * Start method.
  */
  @Override
  public void started()
  {
    try
    {
      // Unlike the read points, started() registers no poll with the parent. This point only
      // sends.
      super.started();
      Slot[] slots = getSlotsArray();
      for (Slot slot : slots)
      {
        final String slotName = slot.getName();
        if (slot.isProperty())
        {
          if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("override"))
          {
            setFlags(slot, Flags.TRANSIENT | Flags.HIDDEN);
          } 
        }
        // Actions whose names start with set stay visible. All other actions, invokeSend included,
        // are hidden.
        if (slot.isAction() && !slotName.startsWith("set"))
        {
          setFlags(slot, Flags.HIDDEN);
        }
      }
      // The fallback begins at ordinal 0 with a fixed status.
      setFallback(new BStatusEnum(BScaMpForcedEnum.make(0), BStatus.make(BStatus.NULL)));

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
  
  /*-  BMpResetMmStatePoint -  doInvokeSend  ----------------------------------
   
  ----------------------------------------------------------------------------*/
  public void doInvokeSend()
  {
    String strStatus = getOut().getStatusValue().getStatus().toString();
    // Sends only when the status text of out contains {ok} or {overridden}. Any other status
    // returns without sending.
    if (strStatus.contains("{ok}") || strStatus.contains("{overridden}"))
    {
      try
      {
        int iCc = getFacets().geti("cc", 0);
        int iVal = getOut().getValue().getOrdinal();
        BScaMpPoints bp = (BScaMpPoints) getParent();
        // Only the low 8 bits of the ordinal are sent: ordinal 0x1A3 would send 0xA3. The fourth
        // argument is always 0, and the repeat count comes from repeated.
        bp.setInvokedCc(iCc, getFacets().geti("lp", 0), (iVal & 0xFF), 0, getRepeated());
        // After each send that did not throw, the fallback goes back to ordinal 0.
        setFallback(new BStatusEnum(BScaMpForcedEnum.make(0), BStatus.make(BStatus.NULL)));
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  } 
   
  
}
