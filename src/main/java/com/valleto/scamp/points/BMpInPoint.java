package com.valleto.scamp.points;

import com.valleto.scamp.network.BScaMpPoints;

import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/**
 * Numeric point whose out value is sent to the device rather than polled. Every change of out
 * while the component is running calls doInvokeSend().
 */
public class BMpInPoint extends BNumericWritable {


    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

    //-- Property "repeated"

    /**
     * Slot for the repeated info for repeated command in one scan cyle.
     *
     */
    public static final Property repeated = newProperty(0, 1, null);
    /**
     * Get the repeat count of the sent command.
     *
     */
    public int getRepeated() { return getInt(repeated); }
    /**
     * Set the repeat count of the sent command.
     *
     */
    public void setRepeated(int v) { setInt(repeated, v, null); }


    //-- Property "minInInvokeTime"

    /**
     * Slot for the minimum time between two invoked sends.
     *
     */
    public static final Property minInInvokeTime = newProperty(0, BRelTime.make(5000L),  null);
    /**
     * Get the time to wait between two invoked sends.
     *
     */
    public BRelTime getMinInInvokeTime() { return (BRelTime)get(minInInvokeTime); }
    /**
     * Set the time to wait between two invoked sends.
     *
     */
    public void setMinInInvokeTime(BRelTime v) { set(minInInvokeTime, v, null); }

    //-- Property "description"

    public static final Property description = newProperty(1, new String("This point is routed to the 'Setpoint' value of a MP device"), null);

    public String getDescription() { return getString(description); }

    public void setDescription(String v) { setString(description, v, null); }


    ////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////

    //-- Action "invokeSend"

    public static final Action invokeSend = newAction(4, null);

    public void invokeSend() { invoke(invokeSend, null, null); }

    //-- Action "inInvokeAllow"

    public static final Action inInvokeAllow = newAction(4, null);

    public void inInvokeAllow() { invoke(inInvokeAllow, null, null); }

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BMpInPoint.class);

    /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/


    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    protected Clock.Ticket minInInvoke = null;



    ////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////

    /**
     * Construct the BMpInPoint
     *
     */
    public BMpInPoint()
    {

        //set some base facets
        this.setFacets(BFacets.makeNumeric(BUnit.getUnit("percent"), 2, 0, 100.0));

        // makeNumeric above replaces the whole facet set, so it must run before these merges. lp
        // (2 here) is the facet doInvokeSend() passes to setInvokedCc.
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("cc", 0x25)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("lp", 0x02)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("la", 0x00)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("ofs", 0)));
        this.setFacets(BFacets.make(this.getFacets(), BFacets.make("len", 2)));
    }


    /**
     * super.changed runs first so the writable's own handling is kept. The isRunning guard stops
     * changes made while loading or stopped from sending. The prop == out test works because
     * Property slots are shared static instances.
     */
    @Override
    public void changed(Property prop, Context cx)
    {
    	super.changed(prop,cx);
    	if (!isRunning()) return;

    	// send the new value when the output changes
    	if (prop == out)
    	{
    		doInvokeSend();
    	}
    }




    /**
     * Called after the owner component has been started,
     *
     */
    @Override
    public void started()
    {
    	try {
            // basic start
            super.started();

            // set the fallback value
            this.setFallback(new BStatusNumeric(0.0, BStatus.make(BStatus.NULL)));

            if (this.isRunning()) {
            }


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
        return parent instanceof BScaMpPoints;
    }

    /**
     * Send gate. It starts true, so the first change is sent at once. Each send clears it, and
     * inInvokeAllow sets it again after minInInvokeTime (5000 ms by default).
     */
    boolean bAllowSend = true;

    public void doInvokeSend() {
    	String strStatus = getOut().getStatusValue().getStatus().toString();
    	// The test is on the status text. A status whose text holds neither substring sends
    	// nothing.
    	if (strStatus.contains("{ok}") || strStatus.contains("{overridden}") ) {

    		try
    		{
    			BScaMpPoints parent = (BScaMpPoints)getParent();

    			int iCc = Integer.parseInt(this.getFacets().gets("cc", "0"));

    			// Example: out 50.5 gives 5050, which is 0x13BA, so iPara1 is 0x13 (19) and iPara2
    			// is 0xBA (186). The value is rounded to the nearest 0.01, so 0.29 gives 29.
    			// Only the low 16 bits reach iPara1/iPara2; the facet maximum of 100 gives at most
    			// 10000.
    			double dVal = getOut().getValue() * 100;
    			long lVal = Math.round(dVal);
    			int iPara2 = ((int)lVal) & 0xFF;
    			int iPara1 = (((int)lVal) >> 8) & 0xFF;

    			// This runs on every change that passes the status test, even while the gate is
    			// closed. Only setInInvoked is throttled.
    			parent.setInvokedCc(iCc, Integer.parseInt(this.getFacets().gets("lp", "0")), iPara1, iPara2, getRepeated());

    			// wenn der allow send gesetzt ist dann zum scanner senden
    			if (bAllowSend) {
    				parent.setInInvoked(lVal, getRepeated());
    				bAllowSend = false;
        			minInInvoke = Clock.schedule(this, this.getMinInInvokeTime(), inInvokeAllow, null);
        		}

    		}
    		catch (Exception ex)
    		{
    			ex.printStackTrace();
    		}
    	}
    }

    public void doInInvokeAllow() {
    	// Only reopens the gate and sends nothing itself, so a value set during the wait goes to
    	// setInInvoked only on the next change of out.
    	bAllowSend = true;
    }



}
