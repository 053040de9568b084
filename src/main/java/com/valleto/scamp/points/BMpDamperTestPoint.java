package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpTestRunFireEnum;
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
 * Boolean for the damper test error bit. It polls two commands: cc1 (MP_GET_STATE) feeds the extra
 * read-only properties and cc2 (MP_GET_MALFUNCTION_STATE) feeds the value. startTestRunFire is the
 * only action left visible.
 */
public class BMpDamperTestPoint
        extends BBooleanWritable
{
////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, new String("Shows the bit 'Damper test error' (fire smoke actuators only) of the malfunction state information"), null);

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
// Property "fireTestRunActive"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property fireTestRunActive = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusBoolean(),null);

  /**
   * Get the {@code fireTestRunActive} property.
   * @see #fireTestRunActive
   */
  public BStatusBoolean getFireTestRunActive() { return (BStatusBoolean)get(fireTestRunActive); }

  /**
   * Set the {@code fireTestRunActive} property.
   * @see #fireTestRunActive
   */
  public void setFireTestRunActive(BStatusBoolean v) { set(fireTestRunActive, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Property "damperTestActive"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property damperTestActive = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusBoolean(),null);

  /**
   * Get the {@code damperTestActive} property.
   * @see #damperTestActive
   */
  public BStatusBoolean getDamperTestActive() { return (BStatusBoolean)get(damperTestActive); }

  /**
   * Set the {@code damperTestActive} property.
   * @see #damperTestActive
   */
  public void setDamperTestActive(BStatusBoolean v) { set(damperTestActive, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  ////////////////////////////////////////////////////////////////
// Property "nominalRangeActive"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property nominalRangeActive = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusBoolean(),null);

  /**
   * Get the {@code nominalRangeActive} property.
   * @see #nominalRangeActive
   */
  public BStatusBoolean getNominalRangeActive() { return (BStatusBoolean)get(nominalRangeActive); }

  /**
   * Set the {@code nominalRangeActive} property.
   * @see #nominalRangeActive
   */
  public void setNominalRangeActive(BStatusBoolean v) { set(nominalRangeActive, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Property "ambientTempHigher72degC"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property ambientTempHigher72degC = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusBoolean(),null);

  /**
   * Get the {@code ambientTempHigher72degC} property.
   * @see #ambientTempHigher72degC
   */
  public BStatusBoolean getAmbientTempHigher72degC() { return (BStatusBoolean)get(ambientTempHigher72degC); }

  /**
   * Set the {@code ambientTempHigher72degC} property.
   * @see #ambientTempHigher72degC
   */
  public void setAmbientTempHigher72degC(BStatusBoolean v) { set(ambientTempHigher72degC, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Property "isInternalError"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property isInternalError = newProperty(Flags.READONLY | Flags.TRANSIENT, new BStatusBoolean(),null);

  /**
   * Get the {@code isInternalError} property.
   * @see #isInternalError
   */
  public BStatusBoolean getIsInternalError() { return (BStatusBoolean)get(isInternalError); }

  /**
   * Set the {@code isInternalError} property.
   * @see #isInternalError
   */
  public void setIsInternalError(BStatusBoolean v) { set(isInternalError, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Action "startTestRunFire"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Action startTestRunFire = newAction(0, BScaMpTestRunFireEnum.make(97),null);

  /**
   * Invoke the {@code startTestRunFire} action.
   * @see #startTestRunFire
   */
  public void startTestRunFire(BScaMpTestRunFireEnum  valIn) { invoke(startTestRunFire, valIn, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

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
  public static final Type TYPE = Sys.loadType(BMpDamperTestPoint.class);

  ////////////////////////////////////////////////////////////////
// Poll
////////////////////////////////////////////////////////////////
  protected Clock.Ticket poll = null;


  ////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////
//Call parent constructor
  public BMpDamperTestPoint() {
    // The boolean facet replaces all facets and goes first. The two command sets use the suffixes
    // 1 and 2 so that both can live in one facet set without overwriting each other.
    this.setFacets(BFacets.makeBoolean("Test Error", "No Error"));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("cc1", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_STATE[0])));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("lp1", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_STATE[1])));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("la1", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_STATE[2])));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("cc2", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[0])));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("lp2", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[1])));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("la2", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[2])));
  }

  /////////////////////////////////////////////////////
// Component - Container
////////////////////////////////////////////////////
  //Call parent started
  public void started()
  {
    try{
      // Both commands are registered. The value comes from cc2 and every other property from cc1,
      // so dropping either one leaves part of the point without data.
      super.started();

      ((BScaMpPoints)this.getParent()).setPollCc(
              getFacets().geti("cc1", 0)    //<cc1>
              , getFacets().geti("la1", 0) //<la1>
              , 0                         //<ua1>
              , 0                         //<un1>
              , 0                         //<pt1>
      );

      ((BScaMpPoints)this.getParent()).setPollCc(
              getFacets().geti("cc2", 0)    //<cc2>
              , getFacets().geti("la2", 0) //<la2>
              , 0                         //<ua2>
              , 0                         //<un2>
              , 0                         //<pt2>
      );
      //hide the inputs and all actions except start
      for(Slot slot:this.getSlotsArray()){
        String slotName = slot.getName();
        if (slot.isProperty()){ //Handling the property slots
          if(slotName.startsWith("in")
                  || slotName.startsWith("fallback")
                  || slotName.startsWith("override")
                  || slotName.contains("inAc")
                  || slotName.contains("inI")
                  ){ //Hide these slots
            // override is hidden along with in and fallback. out and the status properties stay
            // visible.
            this.setFlags(slot, Flags.HIDDEN );
          }
        }
        if (slot.isAction() && !slotName.startsWith("start")){ //Handling the action slots except start
          // Only actions whose names start with "start" remain visible. This keeps
          // startTestRunFire and hides checkPolled and the inherited actions.
          this.setFlags(slot, Flags.HIDDEN );
        }
      }
      //mark the actual value as stale
      setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));
    } catch (Exception ex){
      ex.printStackTrace();
    }
  }

  //Check only BScaMpPoints are legal parents
  public boolean isParentLegal(BComponent parent)
  {
      return parent instanceof BScaMpPoints;
  }

  ////////////////////////////////////////////////////////////////
//Poll
////////////////////////////////////////////////////////////////
  //Implement the start test run for fire devices
  public void doStartTestRunFire(BScaMpTestRunFireEnum valIn){
    // This compares the text of out's status. The request is sent only when that text holds
    // exactly {ok} or {overridden}; any other status drops it without notice.
    String strStatus = this.getOut().getStatusValue().getStatus().toString();
    if(strStatus.contains("{ok}") || strStatus.contains("{overridden}")){
      try{
        // Only the low byte of the ordinal is sent. The action defaults to ordinal 97.
        int iVal = valIn.getOrdinal();

        ((BScaMpPoints)this.getParent()).setInvokedCc(86
                , 1
                , (iVal & 0xFF)
                , 0
                , 1
        );
      } catch (Exception ex){
        // A failed send is only printed and is not retried.
        ex.printStackTrace();
      }
    }
  }

  public void doCheckPolled() {
    // Bit numbers count within each command's answer. Bit 5 is read from cc2 for the value and,
    // separately, from cc1 for nominalRangeActive.
    BScaMpPoints parent = ((BScaMpPoints)(this.getParent()));
    //Retrieve the test error bit from cc2
      BStatusBoolean newVal = parent.getStatusBoolean(
              getFacets().geti("cc2", 0)
              , 5
      );

      // Fallback changes only on a real difference. The cc1 properties below are written on every
      // poll.
      if (!newVal.equals(this.getFallback())){
          setFallback(newVal);
      }

  //Retrieve all other bits from state cc1

      setNominalRangeActive(parent.getStatusBoolean(
              getFacets().geti("cc1", 0)
              , 5
      ));

      // Bit 12 of cc1.
      setFireTestRunActive(parent.getStatusBoolean(
              getFacets().geti("cc1", 0)
              , 12
      ));

      // Bit 14 of cc1.
      setDamperTestActive(parent.getStatusBoolean(
              getFacets().geti("cc1", 0)
              , 14
      ));

      // Bit 27 of cc1.
      setAmbientTempHigher72degC(parent.getStatusBoolean(
              getFacets().geti("cc1", 0)
              , 27
      ));

      // Bit 28 of cc1.
      setIsInternalError(parent.getStatusBoolean(
              getFacets().geti("cc1", 0)
              , 28
      ));

  }
}
