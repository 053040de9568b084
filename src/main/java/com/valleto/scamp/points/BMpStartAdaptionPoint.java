package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpStartAdaptionEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BEnumWritable;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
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

/**
 * set a MP that it adapt the operating range mode
 */
@NiagaraType
@NiagaraProperty(
  name = "repeated",
  type = "int",
  defaultValue = "1"
)
@NiagaraProperty(
  name = "description",
  type = "String",
  defaultValue = "new String(\"This point writes a start adaption command to MP device\")",
  flags = Flags.READONLY
)
@NiagaraAction
(
  name = "invokeSend",
  flags = Flags.HIDDEN
)
public class BMpStartAdaptionPoint extends BEnumWritable
{
/*+ ---------------------------  START BAJA AUTO GENERATED CODE ------------------------------ */
/*@ $com.valleto.scamp.points.BMpStartAdaptionPoint(1882128395)1.0$ @*/

////////////////////////////////////////////////////////////////
// Property "repeated"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code repeated} property.
   * @see #getRepeated
   * @see #setRepeated
   */
 public static final Property repeated = newProperty(0, 1, null);
  
  /**
   * Get the {@code repeated} property.
   * @see #repeated
   */
  public int getRepeated() { return getInt(repeated); }
  
  /**
   * Set the {@code repeated} property.
   * @see #repeated
   */
  public void setRepeated(int v) { setInt(repeated, v, null); }

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
 public static final Property description = newProperty(Flags.READONLY, new String("This point writes a start adaption command to MP device"), null);
  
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
// Action "invokeSend"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code invokeSend} action.
   * @see #invokeSend()
   */
 public static final Action invokeSend = newAction(Flags.HIDDEN, null);
  
  /**
   * Invoke the {@code invokeSend} action.
   * @see #invokeSend
   */
  public void invokeSend() { invoke(invokeSend, null, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMpStartAdaptionPoint.class);

  /*+ ---------------------------  END BAJA AUTO GENERATED CODE -------------------------------- */
  ////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
  /**
   * Default Constructor
   */
  public BMpStartAdaptionPoint()
  {
    // makeEnum returns facets holding only the enum range, so it must come before the merges below
    // or they would be lost.
    this.setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpStartAdaptionEnum.TYPE)));

    // cc, lp and la are taken from MP_START_ADAPTION. ofs and len stay 0.
    setFacets(BFacets.make(getFacets(), BFacets.make("cc", BScaMpCommEnum.MP_START_ADAPTION[0])));
    setFacets(BFacets.make(getFacets(), BFacets.make("lp", BScaMpCommEnum.MP_START_ADAPTION[1])));
    setFacets(BFacets.make(getFacets(), BFacets.make("la", BScaMpCommEnum.MP_START_ADAPTION[2])));
    setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("len", 0)));
  }

/*@<methods>(994764499)1.0{!*/
public void changed(Property property, Context context)
{
  super.changed(property, context);
  // Changes made while not running, such as during loading, send nothing.
  if (!isRunning())
  {
    return;
  }
  // Every change of out sends once. This point has no repeat timer.
  if (property==out)
  {
    doInvokeSend();
  }
}

public void started() {
  try {
    super.started();

    // Input, fallback and override properties become transient and hidden. Actions are hidden
    // except those whose names start with set, which stay visible for issuing the command.
    Slot[] slots = this.getSlotsArray();

    for(Slot slot: slots)
    {
      String slotName = slot.getName();
      if(slot.isProperty())
      {
        // setFlags replaces the slot's flags instead of adding to them.
        if(slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("override"))
        {
          setFlags(slot,Flags.TRANSIENT | Flags.HIDDEN);
        }
      }

      if(slot.isAction())
      {
        if(!slotName.startsWith("set"))
        {
          setFlags(slot,Flags.HIDDEN);
        }
      }

    }

    // The point starts at ordinal 0 with a null status. Failures here are only logged.
    this.setFallback(new BStatusEnum(BScaMpStartAdaptionEnum.make(0),BStatus.make(BStatus.NULL)));

  } catch (Exception e) {
    e.printStackTrace();
  }
}
// doInvokeSend casts getParent() to BScaMpPoints, and this check keeps that cast valid.
public boolean isParentLegal(BComponent parent) {
  return parent instanceof BScaMpPoints;
}

/*!}*/

/*@<methods>(684382847)1.0{!*/
//region /das
public void doInvokeSend() {
  String strStatus = getOut().getStatusValue().getStatus().toString();
  // This is a plain substring test, so any status text containing ok or overridden passes, not
  // just the exact bracketed forms.
  if(strStatus.contains("ok") || strStatus.contains("overridden") ) {
    
	 // The fallback reset below runs only if setInvokedCc returns normally. A failure is logged
	 // and the fallback keeps its value.
	 try {
      // A missing cc or lp facet reads as 0.
      int iCc = getFacets().geti("cc", 0) ;
      int iVal = getOut().getValue().getOrdinal() ;
      // Only the low byte of the ordinal is sent. For example, ordinal 258 gives 2.
      int iPara1 = iVal & 0xFF;
      ((BScaMpPoints) getParent()).setInvokedCc(iCc,getFacets().geti("lp", 0),iPara1,0,getRepeated());

      // reset the command after it has been sent
      this.setFallback(new BStatusEnum(BScaMpStartAdaptionEnum.make(0), BStatus.make(BStatus.NULL)));

	 } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
//endregion /das
/*!}*/

  
}
