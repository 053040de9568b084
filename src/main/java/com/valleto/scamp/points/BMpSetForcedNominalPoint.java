package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpForcedNominalEnum;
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
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * writes a control command to a fire and smoke device, to set a MP in forced and nominal range mode
 */
@NiagaraType
@NiagaraProperty(
  name = "repeatedL2",
  type = "int",
  defaultValue = "1"
)
@NiagaraProperty(
  name = "repeatedApp",
  type = "boolean",
  defaultValue = "false",
  flags = Flags.READONLY
)
@NiagaraProperty(
  name = "repeatedTime",
  type = "BRelTime",
  defaultValue = "BRelTime.make(60000L)"
)
@NiagaraProperty(
  name = "description",
  type = "String",
  defaultValue = "new String(\"This point writes a forced control command to a fire and smoke device with nominal range mode\")",
  flags = Flags.READONLY
)
@NiagaraAction
(
  name = "invokeSend",
  flags = Flags.HIDDEN
)
public class BMpSetForcedNominalPoint extends BEnumWritable
{
/*+ ---------------------------  START BAJA AUTO GENERATED CODE ------------------------------ */
/*@ $com.valleto.scamp.points.BMpSetForcedNominalPoint(2988365376)1.0$ @*/

////////////////////////////////////////////////////////////////
// Property "repeatedL2"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code repeatedL2} property.
   * @see #getRepeatedL2
   * @see #setRepeatedL2
   */
 public static final Property repeatedL2 = newProperty(0, 1, null);
  
  /**
   * Get the {@code repeatedL2} property.
   * @see #repeatedL2
   */
  public int getRepeatedL2() { return getInt(repeatedL2); }
  
  /**
   * Set the {@code repeatedL2} property.
   * @see #repeatedL2
   */
  public void setRepeatedL2(int v) { setInt(repeatedL2, v, null); }

////////////////////////////////////////////////////////////////
// Property "repeatedApp"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code repeatedApp} property.
   * @see #getRepeatedApp
   * @see #setRepeatedApp
   */
 public static final Property repeatedApp = newProperty(Flags.READONLY, false, null);
  
  /**
   * Get the {@code repeatedApp} property.
   * @see #repeatedApp
   */
  public boolean getRepeatedApp() { return getBoolean(repeatedApp); }
  
  /**
   * Set the {@code repeatedApp} property.
   * @see #repeatedApp
   */
  public void setRepeatedApp(boolean v) { setBoolean(repeatedApp, v, null); }

////////////////////////////////////////////////////////////////
// Property "repeatedTime"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code repeatedTime} property.
   * @see #getRepeatedTime
   * @see #setRepeatedTime
   */
 public static final Property repeatedTime = newProperty(0, BRelTime.make(60000L), null);
  
  /**
   * Get the {@code repeatedTime} property.
   * @see #repeatedTime
   */
  public BRelTime getRepeatedTime() { return (BRelTime)get(repeatedTime); }
  
  /**
   * Set the {@code repeatedTime} property.
   * @see #repeatedTime
   */
  public void setRepeatedTime(BRelTime v) { set(repeatedTime, v, null); }

////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
 public static final Property description = newProperty(Flags.READONLY, new String("This point writes a forced control command to a fire and smoke device with nominal range mode"), null);
  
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
  public static final Type TYPE = Sys.loadType(BMpSetForcedNominalPoint.class);

  /*+ ---------------------------  END BAJA AUTO GENERATED CODE -------------------------------- */
  protected Clock.Ticket invokeNext = null;
  ////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
  /**
   * Default Constructor
   */
  public BMpSetForcedNominalPoint()
  {
    // makeEnum returns a facet set holding only the enum range, so it must run before the merges
    // below or their keys would be lost.
    this.setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpForcedNominalEnum.TYPE)));

    // Each call adds one key to the current facets. cc is parsed from text in doInvokeSend, and lp
    // becomes the second argument of setInvokedCc.
    setFacets(BFacets.make(getFacets(), BFacets.make("cc", 14)));
    setFacets(BFacets.make(getFacets(), BFacets.make("lp", 1)));
    setFacets(BFacets.make(getFacets(), BFacets.make("la", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("ofs", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("len", 0)));
    setFacets(BFacets.make(getFacets(), BFacets.make("p1", "out")));
  }

/*@<methods>(994764499)1.0{!*/

public void changed(Property property, Context context)
{
  // The superclass runs first, so out already carries the new value when it is compared below.
  super.changed(property, context);
  // Changes made while not running, for example during loading, neither send nor touch the timer.
  if(!isRunning())
  {
    return;
  }

  if(property == out)
  {
    // The outstanding resend is cancelled before sending, so only one repeat chain exists from
    // this path.
    if (invokeNext!=null)
    {
      invokeNext.cancel();
    }

    doInvokeSend();
  }
  else if(property == repeatedApp && getRepeatedApp() == false)
  {
    // The flag is cleared by doInvokeSend when the ordinal is 0; any resend still scheduled is
    // stopped here.
    if (invokeNext!=null)
    {
      invokeNext.cancel();
    }
  }
}

public void started() {
  try {
    super.started();
    // A forced command still active when the point stopped resends again.
    if (getRepeatedApp()) invokeNext = Clock.schedule(this, getRepeatedTime(), invokeSend, null);

    // Out falls back to ordinal 0 with an ok status until a command is written. Errors are only
    // printed.
    this.setFallback(new BStatusEnum(BScaMpForcedNominalEnum.make(0),BStatus.make(0,BFacets.NULL)));

  } catch (Exception e) {
    e.printStackTrace();
  }
}
public void stopped() throws Exception {
  super.stopped();
  // No resend goes out while the point is stopped; started schedules it again.
  if (invokeNext!=null)
  {
    invokeNext.cancel();
  }
}

// doInvokeSend casts getParent() to BScaMpPoints, which this check keeps valid.
public boolean isParentLegal(BComponent parent) {
  return parent instanceof BScaMpPoints;
}

/*!}*/

/*@<methods>(684382847)1.0{!*/
//region /das
public void doInvokeSend()
{
  // Sending requires the status text to contain exactly {ok} or {overridden}. Otherwise nothing is
  // sent, and the repeat flag and timer stay as they are.
  String strStatus = getOut().getStatusValue().getStatus().toString();
  if(strStatus.contains("{ok}") || strStatus.contains("{overridden}") ) {
    System.out.println("doInvokeSend Forced nominal");

    try
    {  
      // A missing cc facet gives "0". Text that is not a number throws and is caught below.
      int iCc = Integer.parseInt(getFacets().gets("cc","0")); 
      int iVal = getOut().getValue().getOrdinal();
      // Only the low 8 bits of the ordinal are kept. For example, ordinal 258 sends 2.
      int iPara1 = iVal & 0xFF;
      ( (BScaMpPoints) getParent() ).setInvokedCc(iCc, Integer.parseInt(getFacets().gets("lp","0")), iPara1, 0, getRepeatedL2());
    }
    catch (Exception e)
    {
      // A send failure is only printed. The repeat flag and timer below are still set from the
      // ordinal.
      e.printStackTrace();
    }

    // Ordinal 0 ends the forced command, and clearing the flag cancels any pending resend via
    // changed. Nonzero ordinals keep resending.
    setRepeatedApp(getOut().getValue().getOrdinal()!=0);
    
    // resend periodically while a forced command is active
    if(getRepeatedApp()) {
      // The scheduled invokeSend runs doInvokeSend, which schedules the next run while the flag
      // holds. The period is repeatedTime, 60 s by default, and changed can cancel it through the
      // stored ticket.
      invokeNext = Clock.schedule(this, getRepeatedTime(), invokeSend, null);
    }
  }
}
//endregion /das
/*!}*/

  
}
