package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpForcedEnum;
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
 * writes a forced control command to the MP device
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
  defaultValue = "new String(\"This point writes a forced control command to MP device\")",
  flags = Flags.READONLY
)
@NiagaraAction
(
  name = "invokeSend",
  flags = Flags.HIDDEN
)
public class BMpSetForcedPoint extends BEnumWritable
{
/*+ ---------------------------  START BAJA AUTO GENERATED CODE ------------------------------ */
/*@ $com.valleto.scamp.points.BMpSetForcedPoint(4290391572)1.0$ @*/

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
 public static final Property description = newProperty(Flags.READONLY, new String("This point writes a forced control command to MP device"), null);
  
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
  public static final Type TYPE = Sys.loadType(BMpSetForcedPoint.class);

  /*+ ---------------------------  END BAJA AUTO GENERATED CODE -------------------------------- */
  protected Clock.Ticket invokeNext = null;
  ////////////////////////////////////////////////////////////////
// Constructor
////////////////////////////////////////////////////////////////
  /**
   * Default Constructor
   */
  public BMpSetForcedPoint()
  {
    // makeEnum yields facets containing only the enum range, so it has to precede the merges
    // below, which it would otherwise discard.
    this.setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpForcedEnum.TYPE)));

    // Each call merges one key into the existing facets. cc is parsed from its text form in
    // doInvokeSend, and lp is passed there to setInvokedCc.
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
  // The superclass runs first, so out is already updated when checked below.
  super.changed(property, context);
  // Nothing is sent and no timer is touched while the component is not running, for example during
  // loading.
  if(!isRunning())
  {
    return;
  }

  if(property == out)
  {
    // Any pending resend is cancelled before the new value goes out, keeping at most one repeat
    // chain from this path.
    if (invokeNext!=null)
    {
      invokeNext.cancel();
    }

    doInvokeSend();
  }
  else if(property == repeatedApp && getRepeatedApp() == false)
  {
    // doInvokeSend clears the flag for ordinal 0; that cancels a resend still waiting.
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

    // Before any write, out falls back to ordinal 0 with an ok status. Exceptions are only logged.
    this.setFallback(new BStatusEnum(BScaMpForcedEnum.make(0),BStatus.make(0,BFacets.NULL)));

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

// The cast of getParent() to BScaMpPoints in doInvokeSend depends on this restriction.
public boolean isParentLegal(BComponent parent) {
  return parent instanceof BScaMpPoints;
}

/*!}*/

/*@<methods>(684382847)1.0{!*/
//region /das
public void doInvokeSend()
{
  // Only a status text containing exactly {ok} or {overridden} sends. Any other status sends
  // nothing and leaves the flag and timer untouched.
  String strStatus = getOut().getStatusValue().getStatus().toString();
  if(strStatus.contains("{ok}") || strStatus.contains("{overridden}") ) {
    try
    {  
      // A missing cc facet parses as 0. A non-numeric value throws and is caught below.
      int iCc = Integer.parseInt(getFacets().gets("cc","0")); 
      int iVal = getOut().getValue().getOrdinal();
      // Only the low byte of the ordinal is sent. For example, ordinal 258 gives 2.
      int iPara1 = iVal & 0xFF;
      ( (BScaMpPoints) getParent() ).setInvokedCc(iCc, Integer.parseInt(getFacets().gets("lp","0")), iPara1, 0, getRepeatedL2());
    }
    catch (Exception e)
    {
      // Failures are only logged. The repeat flag and schedule below still depend on the ordinal
      // alone.
      e.printStackTrace();
    }

    // Ordinal 0 stops repeating, and the flag change cancels the pending resend in changed. Any
    // other ordinal keeps the command repeating.
    setRepeatedApp(getOut().getValue().getOrdinal()!=0);
    
    // resend periodically while a forced command is active
    if(getRepeatedApp()) {
      // invokeSend runs doInvokeSend after repeatedTime, 60 s by default, which schedules again
      // while the flag is set. The ticket lets changed cancel it.
      invokeNext = Clock.schedule(this, getRepeatedTime(), invokeSend, null);
    }
  }
}
//endregion /das
/*!}*/

  
}
