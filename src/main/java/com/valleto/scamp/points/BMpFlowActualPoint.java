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
 * Numeric point that shows the actual relative airflow in percent. The value from the parent
 * BScaMpPoints is written into the fallback slot by doCheckPolled().
 */
public class BMpFlowActualPoint extends BNumericWritable {

    ////////////////////////////////////////////////////////////////
    // Properties
    ////////////////////////////////////////////////////////////////
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //-- Property "description"

    /**
     * Slot for the default description property to show the point type
     *
     */
    public static final Property description = newProperty(1, new String("This point is the actual relative airflow output value of a MP device as a percentage of Vnom"), null);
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
    public static final Type TYPE = Sys.loadType(BMpFlowActualPoint.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    protected Clock.Ticket poll = null;

    ////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Construct the BMpFlowActualPoint
     *
     */
    public BMpFlowActualPoint()
    {
        //set some base facets
        this.setFacets(BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0, 100.0));

        // makeNumeric above replaces the whole facet set, so it must run before these merges, or
        // cc, lp, la, ofs and len would be lost. cc and la match BMpFlowSetpointPoint. Only ofs
        // differs (0 here, 2 there), with len 2 in both.
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 0x39)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 0x00)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 0x04)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 0)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("len", 2)));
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
            setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.STALE)));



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
        // cc, ofs and len pick the value the parent returns. A non-numeric facet makes parseInt
        // throw, and the fallback stays as it was. Writing only on a difference keeps identical
        // polls from firing change events.
        BScaMpPoints parent = (BScaMpPoints)getParent();

        // get the output from the parent
        BStatusNumeric newVal = parent.getStatusNumeric(Integer.parseInt(this.getFacets().gets("cc", "0")), Integer.parseInt(this.getFacets().gets("ofs", "0")), Integer.parseInt(this.getFacets().gets("len", "0")), 100.0);

        // if the new value differs from the fallback value
        if (!newVal.equals(getFallback()))
        {
            // set the fallback value
            this.setFallback(newVal);
        }
    }



}
