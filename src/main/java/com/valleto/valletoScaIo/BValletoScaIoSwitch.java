/*
 * Runs a Niagara service under the platform component that mirrors the state of four switch ports
 * and a set of switch configuration values. At start it decides once whether a switch is present,
 * from a non-empty switch.ipSplit platform config value. That flag gates the poll thread, both
 * actions and multicast-limit writes. A background thread reads a status file every two seconds,
 * or every ten when the file is missing or fails, and sets the four port properties. The get and
 * set actions copy the split and algorithm values between platform config and properties, while a
 * multicastLimit property change is written straight to config.
 */
package com.valleto.valletoScaIo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
* Multiport switch service.
* Polls the link state of the switch ports and reads/writes the switch configuration.
* The service disables itself when no switch configuration is available.
**/
@NiagaraType
@NiagaraProperties({
// Port states start true but with disabled status, so nothing reads as a live link until the poll
// thread has applied a fresh status count.
@NiagaraProperty(
name = "lan1State",
type = "BStatusBoolean",
defaultValue = "new BStatusBoolean(true, BStatus.disabled)",
flags = 267
),
@NiagaraProperty(
name = "lan2State",
type = "BStatusBoolean",
defaultValue = "new BStatusBoolean(true, BStatus.disabled)",
flags = 267
),
@NiagaraProperty(
name = "lan3State",
type = "BStatusBoolean",
defaultValue = "new BStatusBoolean(true, BStatus.disabled)",
flags = 267
),
@NiagaraProperty(
name = "lan4State",
type = "BStatusBoolean",
defaultValue = "new BStatusBoolean(true, BStatus.disabled)",
flags = 267
),
@NiagaraProperty(
name = "ipSplit",
type = "int",
defaultValue = "0",
flags = 7
),
@NiagaraProperty(
name = "lanSplit",
type = "int",
defaultValue = "0",
flags = 7
),
@NiagaraProperty(
name = "algA",
type = "int",
defaultValue = "0",
flags = 7
),
@NiagaraProperty(
name = "algB",
type = "int",
defaultValue = "0",
flags = 7
),
@NiagaraProperty(
name = "multicastLimit",
type = "BValletoScaMcastLimit",
defaultValue = "BValletoScaMcastLimit.Off",
flags = 258
)
})
@NiagaraActions({
// Invoking either action runs doGetConfValues or doSetConfValues below, by the Niagara do-method
// convention.
@NiagaraAction(
name = "getConfValues",
flags = 4
),
@NiagaraAction(
name = "setConfValues",
flags = 4
)
})

public class BValletoScaIoSwitch extends BAbstractService implements Runnable
{
    /*+ ------------------------------------------------------------------------ +*/
    /*+                              Properties                                  +*/
    /*+ ------------------------------------------------------------------------ +*/
    // region Properties
    /* lan1State */
    public static final Property lan1State = newProperty(267, new BStatusBoolean(true, BStatus.disabled), null);
    public BStatusBoolean getLan1State() { return (BStatusBoolean)get(lan1State); }
    public void setLan1State(BStatusBoolean v) { set(lan1State,v,null); }
    
    /* lan2State */
    public static final Property lan2State = newProperty(267, new BStatusBoolean(true, BStatus.disabled), null);
    public BStatusBoolean getLan2State() { return (BStatusBoolean)get(lan2State); }
    public void setLan2State(BStatusBoolean v) { set(lan2State,v,null); }
    
    /* lan3State */
    public static final Property lan3State = newProperty(267, new BStatusBoolean(true, BStatus.disabled), null);
    public BStatusBoolean getLan3State() { return (BStatusBoolean)get(lan3State); }
    public void setLan3State(BStatusBoolean v) { set(lan3State,v,null); }
    
    /* lan4State */
    public static final Property lan4State = newProperty(267, new BStatusBoolean(true, BStatus.disabled), null);
    public BStatusBoolean getLan4State() { return (BStatusBoolean)get(lan4State); }
    public void setLan4State(BStatusBoolean v) { set(lan4State,v,null); }
    
    /* ipSplit */
    public static final Property ipSplit = newProperty(7, 0, null);
    public int getIpSplit() { return getInt(ipSplit); }
    public void setIpSplit(int v) { setInt(ipSplit,v,null); }
    
    /* lanSplit */
    public static final Property lanSplit = newProperty(7, 0, null);
    public int getLanSplit() { return getInt(lanSplit); }
    public void setLanSplit(int v) { setInt(lanSplit,v,null); }
    
    /* algA */
    public static final Property algA = newProperty(7, 0, null);
    public int getAlgA() { return getInt(algA); }
    public void setAlgA(int v) { setInt(algA,v,null); }
    
    /* algB */
    public static final Property algB = newProperty(7, 0, null);
    public int getAlgB() { return getInt(algB); }
    public void setAlgB(int v) { setInt(algB,v,null); }
    
    /* multicastLimit */
    public static final Property multicastLimit = newProperty(258, BValletoScaMcastLimit.Off, null);
    public BValletoScaMcastLimit getMulticastLimit() { return (BValletoScaMcastLimit)get(multicastLimit); }
    public void setMulticastLimit(BValletoScaMcastLimit v) { set(multicastLimit,v,null); }
    
    // endregion
    
    /*+ ------------------------------------------------------------------------ +*/
    /*+                              Actions                                     +*/
    /*+ ------------------------------------------------------------------------ +*/
    // region Actions
    // region /Actions/GetConfValues
    /**
     * Get configuration values from the switch configuration.
     */
    public static final Action getConfValues = newAction(4, null);
    /**
     * Get configuration values from the switch configuration.
     */
    public void getConfValues() { invoke(getConfValues, null, null); }
    // endregion /Actions/GetConfValues
    
    
    // region /Actions/SetConfValues
    /**
     * Set configuration values in the switch configuration.
     */
    public static final Action setConfValues = newAction(4, null);
    /**
     * Set configuration values in the switch configuration.
     */
    public void setConfValues() { invoke(setConfValues, null, null); }
    // endregion /Actions/SetConfValues
    // endregion Actions
    /*+ ------------------------------------------------------------------------ +*/
    /*+                              Types                                       +*/
    /*+ ------------------------------------------------------------------------ +*/
    // region Types
    
    // region /Types/Type
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BValletoScaIoSwitch.class);
    // endregion /Types/Type
    // endregion Types
    
    /* ========================================================================= */
    /*                               Class Members                               */
    /* ========================================================================= */
    // region Class Members
    
    // region /Class Members/Constants
    private static final String CFG_SWITCH_IP_SPLIT = "switch.ipSplit";
    // endregion /Class Members/Constants
    
    
    // region /Class Members/Variables
    private Thread thread = null;
    // Counter value, the fifth number of the status file, from the last applied port update. It is
    // touched only by the poll thread and keeps its value across thread restarts. Because it
    // starts at 0, a first read whose counter is still 0 marks all ports stale rather than ok.
    private int lastStatusCount = 0;
    // Set only in started() and read from the poll thread, callbacks and actions, hence atomic.
    // When it is true, the parent platform was present and local at start, and the config helpers
    // below rely on that.
    private final AtomicBoolean switchAvailable = new AtomicBoolean(false);
    // endregion /Class Members/Variables
    
    
    // endregion Class Members
    
    /* ========================================================================= */
    /*                                 Methods                                   */
    /* ========================================================================= */
    // region Methods
    
    // region /Methods/Service Methods
    /**
     * Get the service type.
     */
    @Override
    public Type[] getServiceTypes()
    {
        // A single-entry array, so the service is registered only under its own type.
        Type[] t = new Type[1];
        t[0] = TYPE;
        return t;
    }
    
    // endregion /Methods/Service Methods
    
    
    // region /Methods/Service Callbacks
    /**
     * Service started callback.
     */
    @Override
    public void started() throws Exception 
    {
        // Availability is decided here before anything else, because startThread, changed and both
        // actions all check the flag; a missing or non-local platform leaves it false.
        BValletoScaIoPlatform plat = getValletoScaIoPlatform();
        if (plat!=null && plat.isLocalPlatform()) 
        	this.switchAvailable.set(!getValletoScaIoPlatform().getCfg(CFG_SWITCH_IP_SPLIT).isEmpty());
        
        if (!switchAvailable.get())
        {
        	// Without a switch the service turns itself off and returns, so no poll thread starts
        	// and no config is read.
        	this.setEnabled(false);
        	return;
        }
        
        // Even if enabled() also calls startThread, its null check means only one poll thread
        // exists.
        if (getEnabled())
            startThread();
        
        // Runs on every start with a switch, whether enabled or not, so the properties show the
        // current config values.
        doGetConfValues();
    }
    
    /**
     * Service stopped callback.
     */
    @Override
    public void stopped() throws Exception 
    {
        interruptThread();
    }
    
    /**
     * Service is now enabled callback.
     */
    @Override
    public void enabled() 
    {
        startThread();
    }
    
    /**
     * Service is now disabled callback.
     */
    @Override
    public void disabled() 
    {
        interruptThread();
        // interruptThread has already joined the poll thread, so these disabled statuses overwrite
        // its final down status and remain.
        getLan1State().setStatus(BStatus.disabled);
        getLan2State().setStatus(BStatus.disabled);
        getLan3State().setStatus(BStatus.disabled);
        getLan4State().setStatus(BStatus.disabled);
    }
    
    @Override
    public void changed(Property prop, Context cx)
    {
    	// Changes made while the service is not running are ignored, so no config is written for
    	// them.
    	if (!isRunning()) return;
    	
    	if (prop==multicastLimit && switchAvailable.get())
    	{
    		// The enum ordinal is stored as a decimal string; for example Max_1Mbps is written as
    		// "5" under switch.multicastLimit.
    		setCfgMulticastLimit(getMulticastLimit().getOrdinal());
    	}
        
    }

    // endregion /Methods/Service Callbacks
    
    
    // region /Methods/Thread Methods
    /**
     * Start this thread.
     */
    protected synchronized void startThread()
    {
        // Both conditions must hold: a running thread is left alone, and no thread starts without
        // a switch.
        if (thread == null && switchAvailable.get())
        {
             thread = new Thread(this);
             thread.setName("switch-status-poll");
             thread.start();
        }
    }
    
    /**
     * Interrupt this thread.
     */
    protected synchronized void interruptThread()
    {
        // Clearing the reference lets a later startThread() create a new thread. The old one stops
        // at its next sleep or loop check, and is waited for, so its last port status comes first.
        if (thread != null)
        {
            thread.interrupt();
            // If the caller is interrupted while waiting, its interrupt flag is restored and the
            // reference is still cleared below.
            try { thread.join(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            thread = null;
        }
    }
    /**
     * This method is called when this thread is started.
     * It does the actual values poll.
     */
    public void run()
    {
        // Slots 0 to 3 hold the port link values and slot 4 the status counter. They persist
        // across polls, so a file with fewer than five numbers leaves the missing slots at their
        // previous values.
        int[] val = {0,0,0,0,0};
        // Zero makes the first poll happen at once; later rounds wait 2000 ms when the file was
        // read and 10000 ms otherwise.
        long sleepTime = 0;
        
        while (!Thread.currentThread().isInterrupted())
        {
            try
            {
                // Sleeping first is where an interrupt from interruptThread normally lands, ending
                // the loop through the InterruptedException branch.
                Thread.sleep(sleepTime);
                
                File f = new File("/tmp/switchstat");
                if (f.exists() && f.isFile())
                {
                	try (Reader r = new BufferedReader(new FileReader(f))) {
                        // StreamTokenizer parses numbers by default, so each numeric token's value
                        // comes from nval and is truncated to int.
                        StreamTokenizer st = new StreamTokenizer(r);
                        for (int i=0; i<5; i++)
                            if (st.nextToken() != StreamTokenizer.TT_EOF)
                                val[i] = (int)st.nval;
                	}
                	
                    // An unchanged counter leaves the port values as they were but marks them
                    // stale. Example: the file "1 0 1 0 17" after a last count of 16 sets ports 1
                    // and 3 true and ports 2 and 4 false, all with ok status, and stores 17; the
                    // same file on the next poll marks all four stale.
                    if (val[4] == lastStatusCount)
                    {
                        getLan1State().setStatus(BStatus.stale);
                        getLan2State().setStatus(BStatus.stale);
                        getLan3State().setStatus(BStatus.stale);
                        getLan4State().setStatus(BStatus.stale);
                    }
                    else
                    {
                        // Update status count
                        lastStatusCount = val[4];
                        
                        // Link up on port 1 triggers lan1State to true
                        setLan1State(new BStatusBoolean(val[0] > 0, BStatus.ok));
                        // Link up on port 2 triggers lan2State to true
                        setLan2State(new BStatusBoolean(val[1] > 0, BStatus.ok));
                        // Link up on port 3 triggers lan3State to true
                        setLan3State(new BStatusBoolean(val[2] > 0, BStatus.ok));
                        // Link up on port 4 triggers lan4State to true
                        setLan4State(new BStatusBoolean(val[3] > 0, BStatus.ok));
                    }
                        
                    // Any readable file, fresh or not, sets the normal 2000 ms interval.
                    sleepTime = 2000;
                }
                else
                {
                    // Without the status file the ports keep their last values but are marked
                    // stale, and polling slows to 10000 ms.
                    getLan1State().setStatus(BStatus.stale);
                    getLan2State().setStatus(BStatus.stale);
                    getLan3State().setStatus(BStatus.stale);
                    getLan4State().setStatus(BStatus.stale);
                    
                    sleepTime = 10000;
                }
            }
            catch (InterruptedException e)
            {
                // Thread.sleep clears the interrupt flag, so it is set again here for the while
                // check to end the loop after marking the ports down.
                getLan1State().setStatus(BStatus.down);
                getLan2State().setStatus(BStatus.down);
                getLan3State().setStatus(BStatus.down);
                getLan4State().setStatus(BStatus.down);
                Thread.currentThread().interrupt();
            }
            catch (Exception e) 
            {
                // Any other failure, such as an unreadable file, marks the ports down and retries
                // after 10000 ms; the loop keeps running.
                getLan1State().setStatus(BStatus.down);
                getLan2State().setStatus(BStatus.down);
                getLan3State().setStatus(BStatus.down);
                getLan4State().setStatus(BStatus.down);
                sleepTime = 10000;
            }
        }
    }
    
    // endregion /Methods/Thread Methods
    
    
    // region /Methods/Misc Methods
    /**
     * Get the Platform (parent).
     */
    public BValletoScaIoPlatform getValletoScaIoPlatform()
    {
        // Returns null when the service sits under any other parent; isParentLegal below restricts
        // placement to that type.
        if (getParent() instanceof BValletoScaIoPlatform)
            return (BValletoScaIoPlatform)getParent();
        return null;
    }
    /**
     * Check if the parent is of the correct Type.
     */
    @Override
    public boolean isParentLegal(BComponent parent)
    {
        return parent instanceof BValletoScaIoPlatform;
    }
    
    // Throws NumberFormatException when the stored value is empty or not a decimal integer;
    // doGetConfValues catches it.
    private int getCfgMulticastLimit() 
    {
        return Integer.parseInt(getValletoScaIoPlatform().getCfg("switch.multicastLimit"));
    }
    
    private void setCfgMulticastLimit(int iValue) 
    {
        // Values are stored as decimal strings by string concatenation; for example 3 becomes "3".
        getValletoScaIoPlatform().setCfg("switch.multicastLimit", "" + iValue);
    }
    
    private int getCfgIpSplit() 
    {
        return Integer.parseInt(getValletoScaIoPlatform().getCfg("switch.ipSplit"));
    }
    
    private void setCfgIpSplit(int iValue) 
    {
        getValletoScaIoPlatform().setCfg("switch.ipSplit", "" + iValue);
    }
    
    private int getCfgLanSplit() 
    {
        return Integer.parseInt(getValletoScaIoPlatform().getCfg("switch.lanSplit"));
    }
    
    private void setCfgLanSplit(int iValue) 
    {
        getValletoScaIoPlatform().setCfg("switch.lanSplit", "" + iValue);
    }
    
    private int getCfgAlgA() 
    {
        return Integer.parseInt(getValletoScaIoPlatform().getCfg("switch.algA"));
    }
    
    private void setCfgAlgA(int iValue) 
    {
        getValletoScaIoPlatform().setCfg("switch.algA", "" + iValue);
    }
    
    private int getCfgAlgB() 
    {
        return Integer.parseInt(getValletoScaIoPlatform().getCfg("switch.algB"));
    }
    
    private void setCfgAlgB(int iValue) 
    {
        getValletoScaIoPlatform().setCfg("switch.algB", "" + iValue);
    }
    
    /**
     * Get configuration values from the switch configuration.
     */
    public void doGetConfValues() 
    {
    	// Without a switch there is no config to read, and the property values stay as they are.
    	if (!switchAvailable.get()) return;
        // A failed read leaves that value as it is; the others are still read.
        try { setIpSplit(getCfgIpSplit()); } catch (NumberFormatException e) { }
        try { setLanSplit(getCfgLanSplit()); } catch (NumberFormatException e) { }
        try { setAlgA(getCfgAlgA()); } catch (NumberFormatException e) { }
        try { setAlgB(getCfgAlgB()); } catch (NumberFormatException e) { }
        // The stored text is parsed as an ordinal and mapped to an enum value by make.
        try { setMulticastLimit(BValletoScaMcastLimit.make(getCfgMulticastLimit())); } catch (NumberFormatException e) { }
    }
    
    /**
     * Set configuration values in the switch configuration.
     */
    public void doSetConfValues() 
    {
    	// Only the four int values are written here; multicastLimit reaches config through
    	// changed() instead.
    	if (!switchAvailable.get()) return;
        setCfgIpSplit(getIpSplit());
        setCfgLanSplit(getLanSplit());
        setCfgAlgA(getAlgA());
        setCfgAlgB(getAlgB());
        
    }
    // endregion /Methods/Misc Methods
    
    
    // endregion Methods
}
