package com.valleto.scamp.points;

import com.valleto.scamp.enums.BScaMpForcedEnum;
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

/**
 * Enum point that shows the forced control value read from the device, with values in the range of
 * BScaMpForcedEnum.
 */
public class BMpGetForcedPoint extends BEnumWritable {

    ////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //-- Property "description"

    /**
     * Slot for the default description property to show the point type
     *
     */
    public static final Property description = newProperty(1, new String("This point read the forced control value from the MP device"), null);
    /**
     * Get the Slot for the default description property to show the point type
     *
     */
    public String getDescription() { return getString(description); }
    /**
     * Set the Slot for the default description property to show the point type
     *
     */
    public void setDescription(String v) { setString(description, v, null); }

    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////

    //-- Action "checkPolled"

    /**
     * Slot for the private action to check the immediate state of this point
     *
     */
    public static final Action checkPolled = newAction(4, null);
    /**
     * Invoke the private action to check the immediate state of this point
     *
     */
    public void checkPolled() { invoke(checkPolled, null, null); }

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BMpGetForcedPoint.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    protected Clock.Ticket poll = null;

    ////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Construct the BMpGetForcedPoint
     *
     */
    public BMpGetForcedPoint()
    {
        //set some base enum range
        this.setFacets(BFacets.makeEnum(BEnumRange.make(BScaMpForcedEnum.TYPE)));

        //set some base facets
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 0x4b)));
        // makeEnum above replaces the whole facet set, so it must run first. These lines each
        // merge one key and keep the enum range. If makeEnum were moved below them, cc, lp, la,
        // ofs and len would be dropped.
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 0x00)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 0x02)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 0x00)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("len", 1)));
    }



    /**
     * Called after the owner component has been started,
     *
     */
    @Override
    public void started()
    {
        // Exceptions are only printed. A failure in setPollCc also skips the flag loop and the
        // fallback default.
        try
        {
            // basic start
            super.started();

            // set the scamp read info
            ((BScaMpPoints)getParent()).setPollCc(this.getFacets().geti("cc", 0), this.getFacets().geti("la", 0), 0, 0, 0);

            // set the flags of the input, fallback and override slots and of the actions
            Slot[] slots = getSlotsArray();
            // Flags are reassigned on every start, replacing any edits to these slots. Matching is
            // by name prefix, so every property whose name starts with "in" is included.
            for (Slot slot : slots)
            {
                if(slot.isProperty())
                {
                    String slotName = slot.getName();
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

            // set the fallback value
            setFallback(new BStatusEnum(BScaMpForcedEnum.make(0x00), BStatus.make(BStatus.STALE)));



        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Restrict the parent component to BScaMpPoints.
     *
     */
    public boolean isParentLegal(final BComponent parent)
    {
        // Makes the (BScaMpPoints) casts in started() and doCheckPolled() hold once the point has
        // a parent.
        return parent instanceof BScaMpPoints;
    }

    /**
     * Do the implementation check polled action
     *
     */
    public void doCheckPolled()
    {
        // The parent is given BScaMpForcedEnum.TYPE, the same type used for the facet range and
        // for the ordinal-0 fallback set in started(). A non-numeric facet makes parseInt throw,
        // and the fallback stays as it was. Writing only on a difference keeps identical polls
        // from firing change events.
        BScaMpPoints parent = (BScaMpPoints)getParent();

        // get the output from the parent
        BStatusEnum newVal = parent.getStatusEnum(Integer.parseInt(this.getFacets().gets("cc", "0")), Integer.parseInt(this.getFacets().gets("ofs", "0")), Integer.parseInt(this.getFacets().gets("len", "0")), BScaMpForcedEnum.TYPE);

        // if the new value differs from the fallback value
        if (!newVal.equals(getFallback()))
        {
            // set the fallback value
            this.setFallback(newVal);
        }
    }



}
