package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpDamperPosEnum;
import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BEnumWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * Enum damper position of a MP fire and smoke device. The read-only transient swptS1 and swptS2
 * are filled from the same answer on every poll.
 */
public class BMpDamperPosPoint
        extends BEnumWritable
{
////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, new String("This point shows the damper position of a MP fire and smoke device"), null);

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
// Property "swptS1"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property swptS1 = newProperty(Flags.READONLY | Flags.TRANSIENT, 0d,BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0d, 100d));

  /**
   * Get the {@code swptS1} property.
   * @see #swptS1
   */
  public double getSwptS1() { return getDouble(swptS1); }

  /**
   * Set the {@code swptS1} property.
   * @see #swptS1
   */
  public void setSwptS1(double v) { setDouble(swptS1, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Property "swptS2"
////////////////////////////////////////////////////////////////
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public static final Property swptS2 = newProperty(Flags.READONLY | Flags.TRANSIENT, 0d,BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0d, 100d));

  /**
   * Get the {@code swptS2} property.
   * @see #swptS2
   */
  public double getSwptS2() { return getDouble(swptS2); }

  /**
   * Set the {@code swptS2} property.
   * @see #swptS2
   */
  public void setSwptS2(double v) { setDouble(swptS2, v, null); }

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
  public static final Type TYPE = Sys.loadType(BMpDamperPosPoint.class);

  ////////////////////////////////////////////////////////////////
// Poll
////////////////////////////////////////////////////////////////
  protected Clock.Ticket poll = null;


  ////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////
//Call parent constructor
  public BMpDamperPosPoint() {
    // The enum facet replaces all facets, so it must stay first. The merges after it set cc 28, lp
    // 0 and la 5, and they read 1 byte at offset 4 of that answer.
    this.setFacets(BFacets.makeEnum(BEnumRange.make(com.valleto.scamp.enums.BScaMpDamperPosEnum.TYPE)));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("cc", 28)));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("lp", 0)));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("la", 5)));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("ofs", 4)));
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("len", 1)));
  }

  /////////////////////////////////////////////////////
// Component - Container
////////////////////////////////////////////////////
  //Call parent started
  public void started()
  {
    try{
      // Registers cc with the parent so the position and both switch points arrive in one polled
      // answer.
      super.started();

      ((BScaMpPoints)this.getParent()).setPollCc(
              getFacets().geti("cc", 0)    //<cc>
              , getFacets().geti("la", 0) //<la>
              , 0                         //<ua>
              , 0                         //<un>
              , 0                         //<pt>
      );
      //hide the inputs, the fallback and the actions
      for(Slot slot:this.getSlotsArray()){
        String slotName = slot.getName();
        if (slot.isProperty()){ //Handling the property slots
          if(slotName.startsWith("in") || slotName.startsWith("fallback")){ //Manage setting flags for the in and fallback slots
            // Here in and fallback are only hidden and stay persisted. The actions below are
            // hidden and made transient.
            this.setFlags(slot, Flags.HIDDEN );
          }
        }
        if (slot.isAction()){ //Handling the action slots
          this.setFlags(slot, Flags.TRANSIENT | Flags.HIDDEN );
        }
      }
      //mark the actual value as stale
      setFallback(new BStatusEnum(BScaMpDamperPosEnum.make(3), BStatus.make(BStatus.STALE)));
    } catch (Exception ex){
      // Failures are only printed. A point whose registration failed never leaves its initial
      // state.
      ex.printStackTrace();
    }
  }

  //Check only BScaMpPoints are legal parents
  public boolean isParentLegal(BComponent parent)
  {
      // doCheckPolled casts the parent to BScaMpPoints without a check and depends on this.
      return parent instanceof BScaMpPoints;
  }

  ////////////////////////////////////////////////////////////////
//Poll
////////////////////////////////////////////////////////////////

  public void doCheckPolled() {
      BScaMpPoints parent = ((BScaMpPoints)(this.getParent()));

      // The position is one byte at offset 4 of the cc answer, mapped onto BScaMpDamperPosEnum
      // ordinals.
      BStatusEnum newVal = parent.getStatusEnum(
              getFacets().geti("cc", 0)
              , getFacets().geti("ofs", 0)
              , getFacets().geti("len", 0)
              , BScaMpDamperPosEnum.TYPE
      );

      // Fallback is rewritten only on a real change of value or status.
      if (!newVal.equals(this.getFallback())){
          setFallback(newVal);
      }

      // Bytes 0 and 1 of the same cc answer hold swptS1, and bytes 2 and 3 hold swptS2. Only the
      // value is kept, so a stale or failed read leaves no status on these properties.
      setSwptS1(parent.getStatusNumeric(
              getFacets().geti("cc", 0)
              , 0
              , 2
              , 100d
      ).getValue()
      );

      // This is written on every poll, even when the value has not changed.
      setSwptS2(parent.getStatusNumeric(
              getFacets().geti("cc", 0)
              , 2
              , 2
              , 100d
      ).getValue()
      );
  }
}
