package com.valleto.scamp.points;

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
 * Boolean point that shows the 'Duct temperature too high' state. The value from the parent
 * BScaMpPoints is written into the fallback slot by doCheckPolled().
 */
public class BMpDuctTemperaturPoint extends BBooleanWritable {

    ////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //-- Property "description"

    /**
     * Slot for the default description property to show the point type
     *
     */
    public static final Property description = newProperty(1, new String("Shows the bit 'Duct temperature too high'(fire damper actuators only) of the malfunction state information"), null);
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
    public static final Type TYPE = Sys.loadType(BMpDuctTemperaturPoint.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    protected Clock.Ticket poll = null;

    ////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Construct the BMpDuctTemperaturPoint
     *
     */
    public BMpDuctTemperaturPoint()
    {
        //set some base facets
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 0x1a)));
        // Each line merges one key into the current facets, so earlier keys are kept. cc and la
        // match BMpHeavyUsagePoint and BMpNoSmokeDetectorPoint. Only ofs differs (6 here, 0 and 7
        // there), and it picks this point's value from the same cc.
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 0x00)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 0x01)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 0x06)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("len", 1)));
    }



    /**
     * Called after the owner component has been started,
     *
     */
    @Override
    public void started()
    {
        // Exceptions are only printed. Because setPollCc runs first, a failure there also skips
        // the flag loop and the fallback default.
        try
        {
            // basic start
            super.started();

            // set the scamp read info
            ((BScaMpPoints)getParent()).setPollCc(this.getFacets().geti("cc", 0), this.getFacets().geti("la", 0), 0, 0, 0);

            // set the flags of the input, fallback and override slots and of the actions
            Slot[] slots = getSlotsArray();
            // Flags are reassigned on every start, so edits to these slot flags do not survive a
            // restart. contains("min") and contains("OnStart") match anywhere in the name, not
            // just at the start.
            for (Slot slot : slots)
            {
                if(slot.isProperty())
                {
                    String slotName = slot.getName();
                    if (slotName.startsWith("in") || slotName.startsWith("fallback") || slotName.startsWith("over")
                            || slotName.contains("min") || slotName.contains("OnStart"))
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
            setFallback(new BStatusBoolean(false, BStatus.make(BStatus.STALE)));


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
        // Only cc and ofs pick the value. A non-numeric facet makes parseInt throw, and the
        // fallback stays as it was. Writing only on a difference keeps identical polls from firing
        // change events.
        BScaMpPoints parent = (BScaMpPoints)getParent();

        // get the output from the parent
        BStatusBoolean newVal = parent.getStatusBoolean(Integer.parseInt(this.getFacets().gets("cc", "0")), Integer.parseInt(this.getFacets().gets("ofs", "1")));

        // if the new value differs from the fallback value
        if (!newVal.equals(getFallback()))
        {
            // set the fallback value
            this.setFallback(newVal);
        }
    }
}
