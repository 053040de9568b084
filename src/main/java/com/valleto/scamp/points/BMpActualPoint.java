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

/**
 * Read-only percent value of a MP device. The parent BScaMpPoints gathers the answers in its poll,
 * and doCheckPolled copies the value into fallback, which then drives out.
 */
public class BMpActualPoint
        extends BNumericWritable
{
////////////////////////////////////////////////////////////////
// Property "description"
////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(Flags.READONLY, new String("This point is the actual relative output value of a MP device"), null);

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
  public static final Type TYPE = Sys.loadType(BMpActualPoint.class);

  ////////////////////////////////////////////////////////////////
// Poll
////////////////////////////////////////////////////////////////
  protected Clock.Ticket poll = null;


////////////////////////////////////////////////////////////////
// Component
////////////////////////////////////////////////////////////////
//Call parent constructor
  public BMpActualPoint() {
    // makeNumeric replaces all facets, so it has to come first. Each later call merges one key
    // into getFacets(), and putting makeNumeric after them would wipe cc, lp, la, ofs and len
    // again.
    this.setFacets(BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0d, 100d));
    //command code
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("cc", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_RELATIVE[0])));
    //length port 0/1
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("lp", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_RELATIVE[1])));
    //length answer in words
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("la", com.valleto.scamp.enums.BScaMpCommEnum.MP_GET_RELATIVE[2])));
    //command answer offset
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("ofs", 0)));
    //command answer user data length
    this.setFacets(BFacets.make(this.getFacets(),
            BFacets.make("len", 2)));
  }

  /////////////////////////////////////////////////////
// Component - Container
////////////////////////////////////////////////////
  //Call parent started
  public void started()
  {
    try{
      // Tells the parent the command code and answer length so the shared poll fetches this
      // answer. ua, un and pt are 0 for this plain read.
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
            // The value comes only from polling, so the in and fallback slots are hidden and not
            // saved.
            this.setFlags(slot, Flags.TRANSIENT | Flags.HIDDEN );
          }
        }
        if (slot.isAction()){ //Handling the action slots
          this.setFlags(slot, Flags.HIDDEN );
        }
      }
      //mark the actual value as stale
      setFallback(new BStatusNumeric(0d, BStatus.make(BStatus.STALE)));
    } catch (Exception ex){
      // Any failure here is only printed. The point then runs without being registered at the
      // parent and without its stale fallback.
      ex.printStackTrace();
    }
  }

  //Check only BScaMpPoints are legal parents
  public boolean isParentLegal(BComponent parent)
  {
      // Every cast of getParent to BScaMpPoints in this class relies on this check.
      return parent instanceof BScaMpPoints;
  }

  ////////////////////////////////////////////////////////////////
//Poll
////////////////////////////////////////////////////////////////

  /**
   * Poll the value.
   */
  public void doCheckPolled() {
      // Takes len bytes from offset ofs of the answer cached for cc. With the facets above that is
      // 2 bytes from offset 0.
      BStatusNumeric newVal = ((BScaMpPoints)this.getParent()).getStatusNumeric(
              getFacets().geti("cc", 0)
              , getFacets().geti("ofs", 0)
              , getFacets().geti("len", 0)
              , 100d
      );

      // Writes fallback only when the value or the status differs, so a steady reading causes no
      // change on each poll cycle.
      if (!newVal.equals(this.getFallback())){
          setFallback(newVal);
      }
  }
}
