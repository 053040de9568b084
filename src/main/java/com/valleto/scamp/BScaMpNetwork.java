/*
 * Models one bus network as a Baja folder of device components and drives all traffic to those
 * devices through a single job at a time. started() links the parent component's raw receive,
 * terminal and status slots into this component, and links this component's commSendT topic to the
 * parent's raw send. doStartCommJob picks the target devices and a step mask, then Clock tickets
 * call doStatemachineStep repeatedly. Each step sends one command through the shared ScaIoMpFuncs
 * helper or parses the answer that doCommResultA has fed into it, and writes the decoded values
 * onto the device. doRunInvokePoll is a self-rescheduling loop that takes queued poll and invoke
 * jobs from each device's points and starts them. doCheckInvokePoll restarts that loop when it
 * stops running.
 */
package com.valleto.scamp;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.enums.BScaMpStateValEnum;
import com.valleto.scamp.enums.BScaMpU5OutModeEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpExtEventBits;
import com.valleto.scamp.network.BScaMpJobParams;
import com.valleto.scamp.network.BScaMpPoints;
import com.valleto.scamp.network.BScaMpPollScheduler;

import java.util.List;
import java.util.Vector;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BLink;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;
import javax.baja.util.Lexicon;

/**
 * ScaMpNetwork is the reflection of a physical MP-Bus. 
 *  
 */
public class BScaMpNetwork 
  extends BFolder
{

  //region Property "status"

  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(1, BStatus.make(16), null);

  /**
   * Get the {@code status} property.
   * @see #status
   */
  public BStatus getStatus() { return (BStatus)get(status); }

  /**
   * Set the {@code status} property.
   * @see #status
   */
  public void setStatus(BStatus v) { set(status, v, null); }

  //endregion Property "status"

  //region Property "statusLink"

  /**
   * Slot for the {@code statusLink} property.
   * @see #getStatusLink
   * @see #setStatusLink
   */
  public static final Property statusLink = newProperty(5, BStatus.make(16), null);

  /**
   * Get the {@code statusLink} property.
   * @see #statusLink
   */
  public BStatus getStatusLink() { return (BStatus)get(statusLink); }

  /**
   * Set the {@code statusLink} property.
   * @see #statusLink
   */
  public void setStatusLink(BStatus v) { set(statusLink, v, null); }

  //endregion Property "statusLink"

  //region Property "enabled"

  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0, false, null);

  /**
   * Get the {@code enabled} property.
   * @see #enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the {@code enabled} property.
   * @see #enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  //endregion Property "enabled"

  //region Property "faultCause"

  /**
   * Slot for the {@code faultCause} property.
   * @see #getFaultCause
   * @see #setFaultCause
   */
  public static final Property faultCause = newProperty(1, new String(""), null);

  /**
   * Get the {@code faultCause} property.
   * @see #faultCause
   */
  public String getFaultCause() { return getString(faultCause); }

  /**
   * Set the {@code faultCause} property.
   * @see #faultCause
   */
  public void setFaultCause(String v) { setString(faultCause, v, null); }

  //endregion Property "faultCause"

  //region Property "terminal"

  /**
   * Slot for the {@code terminal} property.
   * @see #getTerminal
   * @see #setTerminal
   */
  public static final Property terminal = newProperty(1, 0, null);

  /**
   * Get the {@code terminal} property.
   * @see #terminal
   */
  public int getTerminal() { return getInt(terminal); }

  /**
   * Set the {@code terminal} property.
   * @see #terminal
   */
  public void setTerminal(int v) { setInt(terminal, v, null); }

  //endregion Property "terminal"

  //region Property "mpNetworkName"

  /**
   * Slot for the {@code mpNetworkName} property.
   * @see #getMpNetworkName
   * @see #setMpNetworkName
   */
  public static final Property mpNetworkName = newProperty(4, new String("Network"), null);

  /**
   * Get the {@code mpNetworkName} property.
   * @see #mpNetworkName
   */
  public String getMpNetworkName() { return getString(mpNetworkName); }

  /**
   * Set the {@code mpNetworkName} property.
   * @see #mpNetworkName
   */
  public void setMpNetworkName(String v) { setString(mpNetworkName, v, null); }

  //endregion Property "mpNetworkName"

  //region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(0, new String(""), null);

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

  //endregion Property "description"

  //region Property "pollScheduler"

  /**
   * Slot for the {@code pollScheduler} property.
   * @see #getPollScheduler
   * @see #setPollScheduler
   */
  public static final Property pollScheduler = newProperty(0, new BScaMpPollScheduler(), null);

  /**
   * Get the {@code pollScheduler} property.
   * @see #pollScheduler
   */
  public BScaMpPollScheduler getPollScheduler() { return (BScaMpPollScheduler)get(pollScheduler); }

  /**
   * Set the {@code pollScheduler} property.
   * @see #pollScheduler
   */
  public void setPollScheduler(BScaMpPollScheduler v) { set(pollScheduler, v, null); }

  //endregion Property "pollScheduler"

  //region Property "commStatus"

  /**
   * Slot for the {@code commStatus} property.
   * @see #getCommStatus
   * @see #setCommStatus
   */
  public static final Property commStatus = newProperty(3, new String("?"), null);

  /**
   * Get the {@code commStatus} property.
   * @see #commStatus
   */
  public String getCommStatus() { return getString(commStatus); }

  /**
   * Set the {@code commStatus} property.
   * @see #commStatus
   */
  public void setCommStatus(String v) { setString(commStatus, v, null); }

  //endregion Property "commStatus"

  //region Property "refreshStatus"

  /**
   * Slot for the {@code refreshStatus} property.
   * @see #getRefreshStatus
   * @see #setRefreshStatus
   */
  public static final Property refreshStatus = newProperty(4, false, null);

  /**
   * Get the {@code refreshStatus} property.
   * @see #refreshStatus
   */
  public boolean getRefreshStatus() { return getBoolean(refreshStatus); }

  /**
   * Set the {@code refreshStatus} property.
   * @see #refreshStatus
   */
  public void setRefreshStatus(boolean v) { setBoolean(refreshStatus, v, null); }

  //endregion Property "refreshStatus"

  //region Property "answer"

  /**
   * Slot for the {@code answer} property.
   * @see #getAnswer
   * @see #setAnswer
   */
  public static final Property answer = newProperty(7, new String(""), null);

  /**
   * Get the {@code answer} property.
   * @see #answer
   */
  public String getAnswer() { return getString(answer); }

  /**
   * Set the {@code answer} property.
   * @see #answer
   */
  public void setAnswer(String v) { setString(answer, v, null); }

  //endregion Property "answer"

  //region Property "commResultP"

  /**
   * Slot for the {@code commResultP} property.
   * @see #getCommResultP
   * @see #setCommResultP
   */
  public static final Property commResultP = newProperty(7, BBlob.make(new String("").getBytes()), null);

  /**
   * Get the {@code commResultP} property.
   * @see #commResultP
   */
  public BBlob getCommResultP() { return (BBlob)get(commResultP); }

  /**
   * Set the {@code commResultP} property.
   * @see #commResultP
   */
  public void setCommResultP(BBlob v) { set(commResultP, v, null); }

  //endregion Property "commResultP"

  //region Property "debugOut"

  /**
   * Slot for the {@code debugOut} property.
   * @see #getDebugOut
   * @see #setDebugOut
   */
  public static final Property debugOut = newProperty(4, false, null);

  /**
   * Get the {@code debugOut} property.
   * @see #debugOut
   */
  public boolean getDebugOut() { return getBoolean(debugOut); }

  /**
   * Set the {@code debugOut} property.
   * @see #debugOut
   */
  public void setDebugOut(boolean v) { setBoolean(debugOut, v, null); }

  //endregion Property "debugOut"

  //region Property "isBusy"

  /**
   * Slot for the {@code isBusy} property.
   * @see #getIsBusy
   * @see #setIsBusy
   */
  public static final Property isBusy = newProperty(5, false, null);

  /**
   * Get the {@code isBusy} property.
   * @see #isBusy
   */
  public boolean getIsBusy() { return getBoolean(isBusy); }

  /**
   * Set the {@code isBusy} property.
   * @see #isBusy
   */
  public void setIsBusy(boolean v) { setBoolean(isBusy, v, null); }

  //endregion Property "isBusy"

  //region Property "priorInvokeEnabled"

  /**
   * Slot for the {@code priorInvokeEnabled} property.
   * @see #getPriorInvokeEnabled
   * @see #setPriorInvokeEnabled
   */
  public static final Property priorInvokeEnabled = newProperty(0, true, null);

  /**
   * Get the {@code priorInvokeEnabled} property.
   * @see #priorInvokeEnabled
   */
  public boolean getPriorInvokeEnabled() { return getBoolean(priorInvokeEnabled); }

  /**
   * Set the {@code priorInvokeEnabled} property.
   * @see #priorInvokeEnabled
   */
  public void setPriorInvokeEnabled(boolean v) { setBoolean(priorInvokeEnabled, v, null); }

  //endregion Property "priorInvokeEnabled"

  //region Property "pollTime"

  /**
   * Slot for the {@code pollTime} property.
   * @see #getPollTime
   * @see #setPollTime
   */
  public static final Property pollTime = newProperty(0, 2500, null);

  /**
   * Get the {@code pollTime} property.
   * @see #pollTime
   */
  public int getPollTime() { return getInt(pollTime); }

  /**
   * Set the {@code pollTime} property.
   * @see #pollTime
   */
  public void setPollTime(int v) { setInt(pollTime, v, null); }

  //endregion Property "pollTime"

  //region Action "setConfigMode"

  /**
   * Slot for the {@code setConfigMode} action.
   * @see #setConfigMode()
   */
  public static final Action setConfigMode = newAction(0, null);

  /**
   * Invoke the {@code setConfigMode} action.
   * @see #setConfigMode
   */
  public void setConfigMode() { invoke(setConfigMode, null, null); }

  //endregion Action "setConfigMode"

  //region Action "setRuntimeMode"

  /**
   * Slot for the {@code setRuntimeMode} action.
   * @see #setRuntimeMode()
   */
  public static final Action setRuntimeMode = newAction(0, null);

  /**
   * Invoke the {@code setRuntimeMode} action.
   * @see #setRuntimeMode
   */
  public void setRuntimeMode() { invoke(setRuntimeMode, null, null); }

  //endregion Action "setRuntimeMode"

  //region Action "updateDeviceFlags"

  /**
   * Slot for the {@code updateDeviceFlags} action.
   * @see #updateDeviceFlags()
   */
  public static final Action updateDeviceFlags = newAction(4, null);

  /**
   * Invoke the {@code updateDeviceFlags} action.
   * @see #updateDeviceFlags
   */
  public void updateDeviceFlags() { invoke(updateDeviceFlags, null, null); }

  //endregion Action "updateDeviceFlags"

  //region Action "statemachineStep"

  /**
   * Slot for the {@code statemachineStep} action.
   * @see #statemachineStep()
   */
  public static final Action statemachineStep = newAction(4, null);

  /**
   * Invoke the {@code statemachineStep} action.
   * @see #statemachineStep
   */
  public void statemachineStep() { invoke(statemachineStep, null, null); }

  //endregion Action "statemachineStep"

  //region Action "commResultA"

  /**
   * Slot for the {@code commResultA} action.
   * @see #commResultA(BBlob in)
   */
  public static final Action commResultA = newAction(4, BBlob.make(new String("").getBytes()), null);

  /**
   * Invoke the {@code commResultA} action.
   * @see #commResultA
   */
  public void commResultA(BBlob in) { invoke(commResultA, in, null); }

  //endregion Action "commResultA"

  //region Action "startCommJob"

  /**
   * Slot for the {@code startCommJob} action.
   * @see #startCommJob(BScaMpJobParams params)
   */
  public static final Action startCommJob = newAction(4, new BScaMpJobParams(), null);

  /**
   * Invoke the {@code startCommJob} action.
   * @see #startCommJob
   */
  public void startCommJob(BScaMpJobParams params) { invoke(startCommJob, params, null); }

  //endregion Action "startCommJob"

  //region Action "stopCommJob"

  /**
   * Slot for the {@code stopCommJob} action.
   * @see #stopCommJob()
   */
  public static final Action stopCommJob = newAction(4, null);

  /**
   * Invoke the {@code stopCommJob} action.
   * @see #stopCommJob
   */
  public void stopCommJob() { invoke(stopCommJob, null, null); }

  //endregion Action "stopCommJob"

  //region Action "checkInvokePoll"

  /**
   * Slot for the {@code checkInvokePoll} action.
   * @see #checkInvokePoll()
   */
  public static final Action checkInvokePoll = newAction(4, null);

  /**
   * Invoke the {@code checkInvokePoll} action.
   * @see #checkInvokePoll
   */
  public void checkInvokePoll() { invoke(checkInvokePoll, null, null); }

  //endregion Action "checkInvokePoll"

  //region Action "runInvokePoll"

  /**
   * Slot for the {@code runInvokePoll} action.
   * @see #runInvokePoll()
   */
  public static final Action runInvokePoll = newAction(4, null);

  /**
   * Invoke the {@code runInvokePoll} action.
   * @see #runInvokePoll
   */
  public void runInvokePoll() { invoke(runInvokePoll, null, null); }

  //endregion Action "runInvokePoll"

  //region Action "exportCsv"

  /**
   * Slot for the {@code exportCsv} action.
   * @see #exportCsv(BScaMpCsv csv)
   */
  public static final Action exportCsv = newAction(4, new BScaMpCsv(), null);

  /**
   * Invoke the {@code exportCsv} action.
   * @see #exportCsv
   */
  public void exportCsv(BScaMpCsv csv) { invoke(exportCsv, csv, null); }

  //endregion Action "exportCsv"

  //region Action "importCsv"

  /**
   * Slot for the {@code importCsv} action.
   * @see #importCsv(BScaMpCsv csv)
   */
  public static final Action importCsv = newAction(4, new BScaMpCsv(true), null);

  /**
   * Invoke the {@code importCsv} action.
   * @see #importCsv
   */
  public void importCsv(BScaMpCsv csv) { invoke(importCsv, csv, null); }

  //endregion Action "importCsv"

  //region Action "enableInPrior"

  /**
   * Slot for the {@code enableInPrior} action.
   * @see #enableInPrior()
   */
  public static final Action enableInPrior = newAction(4, null);

  /**
   * Invoke the {@code enableInPrior} action.
   * @see #enableInPrior
   */
  public void enableInPrior() { invoke(enableInPrior, null, null); }

  //endregion Action "enableInPrior"

  //region Action "setPollTimeGlobal"

  /**
   * Slot for the {@code setPollTimeGlobal} action.
   * @see #setPollTimeGlobal()
   */
  public static final Action setPollTimeGlobal = newAction(128, null);

  /**
   * Invoke the {@code setPollTimeGlobal} action.
   * @see #setPollTimeGlobal
   */
  public void setPollTimeGlobal() { invoke(setPollTimeGlobal, null, null); }

  //endregion Action "setPollTimeGlobal"

  //region Topic "commReqResult"

  /**
   * Slot for the {@code commReqResult} topic.
   * @see #fireCommReqResult
   */
  public static final Topic commReqResult = newTopic(0, null);

  /**
   * Fire an event for the {@code commReqResult} topic.
   * @see #commReqResult
   */
  public void fireCommReqResult(BString event) { fire(commReqResult, event, null); }

  //endregion Topic "commReqResult"

  //region Topic "commSendT"

  /**
   * Slot for the {@code commSendT} topic.
   * @see #fireCommSendT
   */
  public static final Topic commSendT = newTopic(0, null);

  /**
   * Fire an event for the {@code commSendT} topic.
   * @see #commSendT
   */
  public void fireCommSendT(BBlob event) { fire(commSendT, event, null); }

  //endregion Topic "commSendT"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Sys.loadType binds this class to its registered Baja type, and getType returns that type for
   * every instance.
   */
  public static final Type TYPE = Sys.loadType(BScaMpNetwork.class);

  //endregion Type
	
  //--------------------------------------------------------------------------
  // Attributes
  //--------------------------------------------------------------------------
  Lexicon       lex           = Lexicon.make("valletoScaMp");
  /**
   * Set by doStopCommJob and checked at the start of every doStatemachineStep. While it is set,
   * each step forces statemachine to 0, so the next step ends the job. Only doStartCommJob clears
   * it.
   */
  boolean       bCancel       = false;
	protected static String strCommFailed = "Error:Communication failed.";
	/**
	 * All four tickets are one-shot Clock schedules. Each is kept so that it can be cancelled
	 * before a new one is scheduled in the same role. ticketStatemachine drives
	 * doStatemachineStep, ticketInvokePoll drives doRunInvokePoll, watchInvokePoll drives the
	 * watchdog, and enableInInvoke re-arms the priority invoke path.
	 */
	protected Clock.Ticket ticketStatemachine = null;
	protected Clock.Ticket ticketInvokePoll = null;
	protected Clock.Ticket watchInvokePoll = null;
	protected Clock.Ticket enableInInvoke = null;
	/**
	 * Holds the bit value of the job step that runs next. 0 means no job is active. doStartCommJob
	 * and doRunInvokePoll both treat any non-zero value as busy and start nothing new.
	 */
	protected int statemachine = 0;
	/**
	 * Holds the devices selected for the current job, in child order. They are serviced from the
	 * last entry down to the first, using iDevice as a 1-based position.
	 */
	protected BScaMpDevice[] devices;
	/**
	 * Ten bytes per bus address, so addresses 0 through 16 fill indexes 0 to 169.
	 */
	byte[] bytesDiscover = new byte[170];                                     // Read data of a discover action
	/**
	 * 1-based, so the current device is devices[iDevice - 1]. getNextDevice sets it to -1 when no
	 * further device qualifies.
	 */
	protected int iDevice = 0;                                                // State machine currently serviced device

	/**
	 * The current job. doStartCommJob replaces it with the caller's object itself, so the
	 * setMpAddress, setMpCc and similar calls made during steps change that caller's object.
	 */
	BScaMpJobParams params = new BScaMpJobParams();
	protected static final int SELECT_NEXT_DEVICE = -1;
	/**
	 * A mask value that selects the discover branch of doStatemachineStep and the discover path in
	 * runStatemaschineStep.
	 */
	protected static final int COMM_DISCOVER = 2048;

	BScaMpDevice[] devicesSource = new BScaMpDevice[16];
	BScaMpDevice[] devicesTarget;
	
	/**
	 * Holds the state of one send-and-answer exchange. A fresh instance is created before each new
	 * device or command, so the next runStatemaschineStep call starts again with a send.
	 */
	ScaIoMpFuncs func = new ScaIoMpFuncs();   
  /**
   * Job queues filled from the devices' points by doRunInvokePoll. Each is consumed from its end,
   * so the last collected entry runs first.
   */
  List<BScaMpJobParams> invokeVector = new Vector<>();
  List<BScaMpJobParams> inInvokeVector = new Vector<>();
  List<BScaMpJobParams> pollVector = new Vector<>();
  
  /**
   * The running flags mean that a queue is being drained and must not be rebuilt on the next pass.
   * bDoPoll chooses whether the next pass serves polling or invoking. iPollWait counts loop passes
   * during which polling is skipped. lWatchMillis is the last time the loop got past its priority
   * section; the watchdog reads it. iInInvoke records the size of the last priority batch.
   */
  boolean bInRunning = false;
  boolean bInvokeRunning = false;
  boolean bPollRunning = false;
  boolean bDoPoll = true;
  boolean bEnablePrior = false;
  int    iPollWait = 0;
  long   lWatchMillis = 0L;
  int    iInInvoke = 0;
	//--------------------------------------------------------------------------
	// Used For GUI Look-And-Feel
	//--------------------------------------------------------------------------
  @Override
	public AgentList getAgents(Context cx)
  {
    // Adds the three module views to whatever the superclass offers. toTop then moves the address
    // manager to the front, so it opens first for this component.
    AgentList list = super.getAgents(cx);
    list.add("valletoScaMp:ScaMpAddressManager");
    list.add("valletoScaMp:ScaMpConfigView");
    list.add("valletoScaMp:ScaMpInfoView");
    list.toTop("valletoScaMp:ScaMpAddressManager");
    return list;
  }
  
  /**
   * The parent's ord is found by cutting the nav ord down to its "slot:" part and then dropping
   * the last path segment. For example, "station:|slot:/Drivers/Bus/Net" becomes
   * "slot:/Drivers/Bus". Each link add is wrapped on its own, so on a restart, when links of that
   * name already exist, the failure is ignored and the remaining links are still tried. The loop
   * and the watchdog are scheduled only if the network is enabled.
   */
  @Override
  public void started()
  {
    try
    {
      super.started();
      
      // A ticket left over from before the stop is cancelled, and statemachine is reset, so no job
      // continues across a restart.
      if(ticketStatemachine != null)
        ticketStatemachine.cancel();
      statemachine = 0;
      String strOrd = getNavOrd().toString();
      int iPos = strOrd.indexOf("slot:");
      if(iPos != -1)
        strOrd = strOrd.substring(iPos);
      iPos = strOrd.lastIndexOf("/");
      if(iPos != -1)
        strOrd = strOrd.substring(0,iPos);
      // Wires the parent's received raw bytes to the commResultA action, which is how every device
      // answer reaches doCommResultA.
      BLink link = new BLink(BOrd.make(strOrd), "recvdRaw", "commResultA", true);
      try {  add("linkA",link); } catch(Exception ex) {}
      link = new BLink(BOrd.make(strOrd), "terminal", "terminal", true);
      try {  add("linkTerm",link); } catch(Exception ex) {}
      link = new BLink(BOrd.make(strOrd), "status", "statusLink", true);
      try {  add("linkStatL",link); } catch(Exception ex) {}
      // This link is added on the parent, from this component's commSendT topic to the parent's
      // sendRaw. It is the path that outgoing frames take when the helper fires them.
      link = new BLink(getNavOrd(), "commSendT", "sendRaw", true);
      try {  getParent().asComponent().add("linkT",link); } catch(Exception ex) {}
      if(getEnabled())
      {
        // The first loop pass runs after 1 s and the watchdog after 30 s. The priority invoke path
        // stays off until the enableInPrior ticket fires 60 s later.
        ticketInvokePoll = Clock.schedule(this, BRelTime.make(1000), runInvokePoll, null);
        lWatchMillis = System.currentTimeMillis();
        watchInvokePoll = Clock.schedule(this, BRelTime.make(30000), checkInvokePoll, null);
        bEnablePrior = false;
        enableInInvoke = Clock.schedule(this, BRelTime.make(60000), enableInPrior, null);
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }    
  }
	
	/**
	 * Property changes are ignored until the component is running. Turning enabled on clears both
	 * running flags, so the queues are rebuilt, then restarts the loop and the watchdog and copies
	 * the linked status. Turning it off marks the status as disabled and cancels both tickets; a
	 * loop pass that still runs then returns because enabled is false. In both cases each device's
	 * first points child is told to re-check its polling through its checkPolled action, if that
	 * slot exists and is an action.
	 */
	@Override
  public void changed(Property prop, Context cx)
  {
	  super.changed(prop, cx);
	  if(! this.isRunning())
	    return;
	  if(prop == enabled)
	  {
      if(getEnabled())
      {
        bInvokeRunning = false;
        bPollRunning = false;
        bDoPoll = true;
        ticketInvokePoll = Clock.schedule(this, BRelTime.make(1000), runInvokePoll, null);
        lWatchMillis = System.currentTimeMillis();
        // The watchdog is armed at 20 s here, whereas started() uses 30 s. doEnableInPrior runs at
        // once instead of waiting 60 s.
        watchInvokePoll = Clock.schedule(this, BRelTime.make(20000), checkInvokePoll, null);
        setStatus(getStatusLink());
        doEnableInPrior();
      }
      else
      {
        setStatus(BStatus.make(BStatus.DISABLED));
        if(ticketInvokePoll != null)
          ticketInvokePoll.cancel();
        if(watchInvokePoll != null)
          watchInvokePoll.cancel();
      }
      // let the points of each device re-check their polling
      BScaMpDevice[] devices = (BScaMpDevice[])getChildren(BScaMpDevice.class);
      for(BScaMpDevice device : devices)
      {
        BScaMpPoints[] points = (BScaMpPoints[])device.getChildren(BScaMpPoints.class);
        if(points.length > 0)
        {
          Slot slotCheck = points[0].getSlot("checkPolled");
          if((slotCheck != null) && slotCheck.isAction())
            points[0].invoke(slotCheck.asAction(),null,null);
        }
      }
    }
	  else // linkStatL
	  {
	    // The status follows the parent's linked status only while enabled. When disabled, the
	    // disabled status set above is kept.
	    if((prop == statusLink) && getEnabled())
	      setStatus(getStatusLink());
	  }
  }
		
	@Override
	public void added(Property prop, Context cx)
	{
	}

  /**
   * The test is a substring check on the parent's type spec. Any parent type whose text contains
   * the listed name is accepted, and every other parent is refused.
   */
  @Override
	public boolean isParentLegal(BComponent parent)
	{
	  String strType = parent.getType().toString();
	  return strType.contains("ValletoScaIoMp") || strType.contains("ValletoScaIoMpBus");
	}
	
	public BIcon getIcon()
	{
		return BIcon.make(BOrd.make("module://valletoScaMp/images/x16/mpNetwork.png"));
	}

	protected void getNextStatemachine()
	{
		int iMask = statemachine;
		do
		{
			iMask = iMask << 1; 
		} while(((params.getMask() & iMask) == 0) && iMask < 1024);
			statemachine = iMask < 1024 ? iMask : SELECT_NEXT_DEVICE; 
	}
	
  /**
   * Runs in two phases on the shared helper. While getLayer2() is -1, it sends the job through
   * setTxAndFire and returns iWhat, so the same step runs again. If that send yields null, the
   * helper's exception text is written to answer and 0 is returned, which ends the job. Once layer
   * 2 has a value, an ordinary step keeps iWhat. A complete answer (0) is left for the caller to
   * parse, and any other value clears the received answer. Whenever the result is 0, isBusy is
   * cleared.
   */
  private int runStatemaschineStep(int iWhat)
  {
    int iRet = 0;

    if(func.getLayer2() == -1)
    {
      if (getDebugOut())System.out.println(">>>>>>> runStatemaschineStep-Tx");
      if(func.setTxAndFire(this, params) == null)
      {
        setAnswer("Error:" + func.strException);
        iRet = 0;
      }
      else
      {
        iRet = iWhat;
      }
    }
    else
    {
        
      if (getDebugOut())System.out.println(">>>>>>> runStatemaschineStep-Rx");
      if(iWhat != COMM_DISCOVER)
      {
        if(func.getLayer2() == 0)
        {
          if (getDebugOut())System.out.println("runStatemaschineStep:" + func.getBufBytesToString(func.aAnswer));
          iRet = iWhat;
        }
        else
        {
          func.setRxAnswer(null);
          iRet = iWhat;
        }
      }
      else // do discover
      {
        // Each discover reply fills its own ten-byte slot. Address 3, for example, writes answer
        // bytes 0 to 9 into indexes 30 to 39. The whole buffer is published to commResultP only
        // after address 16 answers, and the step always ends the job, one address per job.
        int iStart = params.getMpAddress() * 10;
        int j = 0;
        for(int i = iStart; i < iStart + 10; i++)
        {
          bytesDiscover[i] = func.aAnswer[j];
          j++;
        }
        if(params.getMpAddress() == 16)
          setCommResultP(BBlob.make(bytesDiscover));
        
        iRet = 0;
      }
      
    }
    if(iRet == 0)
      setIsBusy(false);
    return iRet;
  }
  
  /**
   * Packs the peek request as a big-endian 16-bit address followed by the length. For example,
   * 0x1234 with length 7 gives 0x12, 0x34, 0x07. The buffer is sized by MP_PEEK[1], so any bytes
   * past the third stay 0.
   */
  private byte[] getPeekParams(int iAddr, int iLen)
  {
    byte[] bytes = new byte[BScaMpCommEnum.MP_PEEK[1]];
    
    bytes[0] = (byte)((iAddr >> 8) & 0xFF);
    bytes[1] = (byte)(iAddr & 0xFF);
    bytes[2] = (byte)iLen;

    return bytes;
  }
  
	/**
	 * Runs one step of the current job. The Clock calls it through the statemachineStep action,
	 * normally every second, or after 10 ms when doCommResultA has a valid answer. Most branches
	 * call runStatemaschineStep, parse a complete answer into the device, move to the next device
	 * or command, and schedule the next step. When statemachine ends at 0, the following step
	 * takes the default branch and ends the job. If iDevice is not a valid position, the device
	 * lookup is skipped silently and device stays null; only the discover and default branches do
	 * not use it.
	 */
	public void doStatemachineStep()
  {
	  try
	  {
	    BScaMpDevice device = null;
	    try
	    {
	      device = devices[iDevice - 1];
	    }
	    catch(Exception ex) {}

      // A cancel does not stop the current exchange. This step becomes the default branch, which
      // clears isBusy and fires the end-of-job result.
      if(bCancel) // set by doStopCommJob
        statemachine = 0;

	    switch(statemachine)
      {
//----------------------------------------------------------
// 1
//----------------------------------------------------------
        case 1:
          // Hint shows progress as "step of max", and each pass appends a dot to commStatus. After
          // each answer that fails validation, a "?" is appended instead of decoding the answer.
          device.setHint(params.getMpStep() + " of " + params.getMpStepMax());
          device.setCommStatus(device.getCommStatus() + ".");
          params.setMpAddress(device.getMpAddress().getOrdinal());
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          if(func.getLayer2() == 0)
          {
            int iProfile = device.getProfile().getOrdinal();     
            int iAnsw = 0;
            int iState = 0;
            
            if(func.isValidAnswer() == 1)
            {
              // The state word is built from answer bytes 1, 2 and 4; byte 3 is not used. For
              // example, byte1 0x02, byte2 0x08 and byte4 0x00 give 0x0802. That value sets the
              // flag tested with 2 (supply) and the flag tested with 2048 (end stop), and clears
              // the rest.
              iState = (int)(func.getPositivLong(func.aAnswer[1]) + (func.getPositivLong(func.aAnswer[2]) << 8) + (func.getPositivLong(func.aAnswer[4]) << 16));

              iAnsw = (iState & 2) != 0 ? 1 : 0;
              device.setIsSupplyAcVoltage(BScaMpStateValEnum.make(iAnsw));
              // Which flags are written depends on the profile ordinal. Profile 2 skips the range
              // pair, profile 4 skips the forced and gear flags, and only profile 4 gets the four
              // extra flags taken from bits 12, 14, 19 and 20. Flags that are skipped keep their
              // previous values.
              if(iProfile != 2)
              {
                if((iState & 16) == 0)
                {
                  device.setIsNominalControlRange(BScaMpStateValEnum.make(1));
                  device.setIsSelfAdaptedRange(BScaMpStateValEnum.make(0));
                }
                else
                {
                  device.setIsNominalControlRange(BScaMpStateValEnum.make(0));
                  device.setIsSelfAdaptedRange(BScaMpStateValEnum.make(1));
                }
              }
              if(iProfile != 4)
              {
                iAnsw = (iState & 32) != 0 ? 1 : 0;
                device.setIsForcedControl(BScaMpStateValEnum.make(iAnsw));
                iAnsw = (iState & 128) != 0 ? 1 : 0;
                device.setIsGearDisengaged(BScaMpStateValEnum.make(iAnsw));
              }
              iAnsw = (iState & 256) != 0 ? 1 : 0;
              device.setIsSynchronisation(BScaMpStateValEnum.make(iAnsw));
              iAnsw = (iState & 512) != 0 ? 1 : 0;
              device.setIsAdaption(BScaMpStateValEnum.make(iAnsw));
              iAnsw = (iState & 1024) != 0 ? 1 : 0;
              device.setIsTestrun(BScaMpStateValEnum.make(iAnsw));
              iAnsw = (iState & 2048) != 0 ? 1 : 0;
              device.setIsMotorAtEndStop(BScaMpStateValEnum.make(iAnsw));
              iAnsw = (iState & 32768) != 0 ? 1 : 0;
              device.setIsStopMotor(BScaMpStateValEnum.make(iAnsw));
              if(iProfile == 4)
              {
                iAnsw = (iState & 4096) != 0 ? 1 : 0;
                device.setIsFireTestrun(BScaMpStateValEnum.make(iAnsw));
                iAnsw = (iState & 16384) != 0 ? 1 : 0;
                device.setIsDamperTest(BScaMpStateValEnum.make(iAnsw));
                iAnsw = (iState & 0x80000) != 0 ? 1 : 0;
                device.setIsAmbientGreater72degC(BScaMpStateValEnum.make(iAnsw));
                iAnsw = (iState & 0x100000) != 0 ? 1 : 0;
                device.setIsInternalError(BScaMpStateValEnum.make(iAnsw));
              }
            }
            else
              device.setCommStatus(device.getCommStatus() + "?");
            // Moves down to the next device that accepts this command. The fresh helper makes that
            // device's first call a send. If no device is left, statemachine becomes 0, so the 1-s
            // step below finishes the job.
            if(getNextDevice((byte)params.getMpCc(), 0))
            {
              device = devices[iDevice - 1];
              func = new ScaIoMpFuncs();
            }
            else
              statemachine = 0;
          }
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// 2
//----------------------------------------------------------
        case 2:  // 1 of 3 to read data for Device def
          // Reads three commands in sequence, each one over all qualifying devices: settings, then
          // stress, then firmware. When a command runs out of devices, the job restarts at the
          // last device in the list with the next command code and answer length, raises mpStep,
          // and steps again after 10 ms.
          device.setHint(params.getMpStep() + " of " + params.getMpStepMax());
          device.setCommStatus(device.getCommStatus() + ".");
          params.setMpAddress(device.getMpAddress().getOrdinal());
          statemachine = runStatemaschineStep(statemachine);
          if(func.getLayer2() == 0)
          {
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_SETTINGS[0])
            {
              if(func.isValidAnswer() == 1)
              {
                int iState = (int)func.getPositivLong(func.aAnswer[1]);
                int iAnsw = (iState & 1) != 0 ? 1 : 0;
                device.setSettingReverseDirection(BScaMpStateValEnum.make(iAnsw));
                device.setConfigSyncOpenEndStop((iState & 8) != 0);
                iAnsw = (iState & 32) != 0 ? 1 : 0;
                device.setSettingYSetpointActive(BScaMpStateValEnum.make(iAnsw));
                iAnsw = (iState & 64) != 0 ? 1 : 0;
                device.setSettingRevSwitchPosR(BScaMpStateValEnum.make(iAnsw));
                  
                // Bytes 4 and 6 are matched against fixed codes to set text, and unknown codes
                // become "?". Byte 5 is clamped so that values of 0x0C and above store 0x0B; for
                // example, 0x0F stores 0x0B. Byte 3 is stored raw as the torque limit.
                iState = (int)func.getPositivLong(func.aAnswer[4]);    // Control Signal
                switch(iState)
                {
                  case 0x6A:
                    device.setSettingControlSignal("Floating point control");
                    break;
                  case 0x9A:
                    device.setSettingControlSignal("Open / close control");
                    break;
                  case 0xA9:
                    device.setSettingControlSignal("PWM control");
                    break;
                  case 0xAA:
                    device.setSettingControlSignal("Analog voltage control");
                    break;
                  default:
                    device.setSettingControlSignal("?");
                    break;
                }
                iState = (int)func.getPositivLong(func.aAnswer[5]);
                if(iState < 0x0C)
                  device.setSettingU5OutputMode(BScaMpU5OutModeEnum.make(iState));
                else
                  device.setSettingU5OutputMode(BScaMpU5OutModeEnum.make(0x0B));
                iState = (int)func.getPositivLong(func.aAnswer[6]);         // External control mode
                switch(iState)
                {
                  case 0x55:
                    device.setSettingControlMode("Position control");
                    break;
                  case 0xA9:
                    device.setSettingControlMode("Speed control");
                    break;
                  case 0xAA:
                    device.setSettingControlMode("Volumetric flow control");
                    break;
                  default:
                    device.setSettingControlMode("?");
                    break;
                }
  
                iState = (int)func.getPositivLong(func.aAnswer[3]);                 // Torque limit
                device.setSettingTorqueLimit(iState);
              }
              else
                device.setCommStatus(device.getCommStatus() + "?");
              if(! getNextDevice((byte)params.getMpCc(), 0))
              {
                // Restarting at devices.length services the last device directly. Its profile is
                // not checked the way getNextDevice checks every later device.
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_GET_STRESS[0]);
                params.setMpAnslen(BScaMpCommEnum.MP_GET_STRESS[2]);
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpStep(2);
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else 
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_STRESS[0])
            {
              if(func.isValidAnswer() == 1)
              {
                // Each value is a big-endian 16-bit pair. Operating time is multiplied by 4,
                // active time is stored raw, and utilisation is scaled by 0.01. For example, 0x01
                // 0x2C is 300, which stores an operating time of 1200; 0x1F 0x40 is 8000, which
                // stores a utilisation of 80.0.
                int iValue = (int)(func.getPositivLong(func.aAnswer[1]) * 256 + func.getPositivLong(func.aAnswer[2]));
                device.setInfoOperatingTime(iValue * 4);
                
                iValue = (int)(func.getPositivLong(func.aAnswer[3]) * 256 + func.getPositivLong(func.aAnswer[4]));
                device.setInfoActiveTime(iValue);
                
                iValue = (int)(func.getPositivLong(func.aAnswer[5]) * 256 + func.getPositivLong(func.aAnswer[6]));
                device.setInfoUtilisation(iValue * 0.01);

              }
              else
                device.setCommStatus(device.getCommStatus() + "?");
              if(! getNextDevice((byte)params.getMpCc(), 0))
              {
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_GET_FIRMWARE[0]);
                params.setMpAnslen(BScaMpCommEnum.MP_GET_FIRMWARE[2]);
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpStep(3);
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else 
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_FIRMWARE[0])
            {
              if(func.isValidAnswer() == 1)
              {
                // The major part comes from bytes 1 and 2 and the minor part from byte 3. For
                // example, 0x00 0x03 0x07 becomes "3.7".
                int iH = (int)(func.getPositivLong(func.aAnswer[1]) * 256 + func.getPositivLong(func.aAnswer[2]));
                int iL = (int)(func.getPositivLong(func.aAnswer[3]));
                device.setInfoFirmware(iH + "." + iL);
              }
              else
                device.setCommStatus(device.getCommStatus() + "?");
              if(getNextDevice((byte)params.getMpCc(), 0))
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
              else
                statemachine = 0;
            }
          }
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// 4
//----------------------------------------------------------
        case 4:
          device.setHint(params.getMpStep() + " of " + params.getMpStepMax());
          device.setCommStatus(device.getCommStatus() + ".");
          params.setMpAddress(device.getMpAddress().getOrdinal());
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          if(func.getLayer2() == 0)
          {
            int iProfile = device.getProfile().getOrdinal();     
            int iAnsw = 0;
            int iState = 0;
            
            if(func.isValidAnswer() == 1)
            {
              // Only answer byte 1 is used. Bits 0 to 3 set the four general warnings for every
              // profile, and bits 4 to 7 are decoded only for profile ordinal 4.
              iState = (int)func.getPositivLong(func.aAnswer[1]);

              iAnsw = (iState & 0x01) != 0 ? 1 : 0;
              device.setWarnExcessiveUtilisation(BScaMpStateValEnum.make(iAnsw));
              iAnsw = (iState & 0x02) != 0 ? 1 : 0;
              device.setWarnRangeIncreased(BScaMpStateValEnum.make(iAnsw));
              iAnsw = (iState & 0x04) != 0 ? 1 : 0;
              device.setWarnOverload(BScaMpStateValEnum.make(iAnsw));
              iAnsw = (iState & 0x08) != 0 ? 1 : 0;
              device.setWarnSupercap(BScaMpStateValEnum.make(iAnsw));
              if(iProfile == 4)
              {
                iAnsw = (iState & 0x10) != 0 ? 1 : 0;
                device.setWarnSecurityRelevantError(BScaMpStateValEnum.make(iAnsw));
                iAnsw = (iState & 0x20) != 0 ? 1 : 0;
                device.setWarnDamperTestError(BScaMpStateValEnum.make(iAnsw));
                iAnsw = (iState & 0x40) != 0 ? 1 : 0;
                device.setWarnDuctTempTooHigh(BScaMpStateValEnum.make(iAnsw));
                iAnsw = (iState & 0x80) != 0 ? 1 : 0;
                device.setWarnNoSmokeDetector(BScaMpStateValEnum.make(iAnsw));
              }
            }
            else
              device.setCommStatus(device.getCommStatus() + "?");
            if(getNextDevice((byte)params.getMpCc(), 0))
            {
              device = devices[iDevice - 1];
              func = new ScaIoMpFuncs();
            }
            else
              statemachine = 0;
          }
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// 8
//----------------------------------------------------------
        case 8:  // 1 of 5 to read data for Device def
          // Chains up to five commands, each over all qualifying devices: min/mid/max, module
          // config, transit time, bus watchdog and V settings. A job whose first command is the
          // external-event read takes its own branch below and ends when its devices run out.
          device.setHint(params.getMpStep() + " of " + params.getMpStepMax());
          device.setCommStatus(device.getCommStatus() + ".");
          params.setMpAddress(device.getMpAddress().getOrdinal());
          statemachine = runStatemaschineStep(statemachine);
          if(func.getLayer2() == 0)
          {
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_MIN_MID_MAX[0])
            {
              if(func.isValidAnswer() == 1)
              {
                // Each value is a big-endian pair divided by 100. For example, 0x27 0x10 is 10000,
                // which stores 100.0.
                double dValue = ((func.getPositivLong(func.aAnswer[1]) * 256) + func.getPositivLong(func.aAnswer[2])) / 100.0;
                device.setConfigMinimum(dValue);
                dValue = ((func.getPositivLong(func.aAnswer[3]) * 256) + func.getPositivLong(func.aAnswer[4])) / 100.0;
                device.setConfigIntermediate(dValue);
                dValue = ((func.getPositivLong(func.aAnswer[5]) * 256) + func.getPositivLong(func.aAnswer[6])) / 100.0;
                device.setConfigMaximum(dValue);
              }
              else
                device.setCommStatus(device.getCommStatus() + "?");

              if(! getNextDevice((byte)params.getMpCc(), 0))
              {
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_GET_MODULE_CONFIG[0]);
                params.setMpAnslen(BScaMpCommEnum.MP_GET_MODULE_CONFIG[2]);
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpStep(2);
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else 
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_MODULE_CONFIG[0])
            {
              if(func.isValidAnswer() == 1)
              {
                // Byte 4 supplies four unit and mode flags from bits 0 to 3. The transit-time step
                // relies on these flags, so module config must run before it. A device that is
                // skipped here keeps its older flags.
                int iValue = (int)(func.getPositivLong(func.aAnswer[4]));
                device.setConfigUnitCrIsOne((iValue & 0x01) != 0);
                device.setConfigUnitRtIsNotOne((iValue & 0x02) != 0);
                device.setConfigConstantSpeed((iValue & 0x04) != 0);
                device.setConfigMeaningCrIsMm((iValue & 0x08) != 0);
              }
              else
                device.setCommStatus(device.getCommStatus() + "?");

              if(! getNextDevice((byte)params.getMpCc(), 0))
              {
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_GET_TRANSIT_TIME[0]);
                params.setMpAnslen(BScaMpCommEnum.MP_GET_TRANSIT_TIME[2]);
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpStep(3);
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else 
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_TRANSIT_TIME[0])
            {
              if(func.isValidAnswer() == 1)
              {
                // The operating range is divided by 100 unless the unit flag is set, in which case
                // the divisor is 1. The transit time is divided by 10 only when the other flag is
                // set. For example, bytes 0x00 0x96 give 150 or 15.0. updateOpRangeFacet runs
                // after both values are stored.
                double dDiv = 100.0;
                if(device.getConfigUnitCrIsOne())
                  dDiv = 1.0;
                double dValue = ((func.getPositivLong(func.aAnswer[3]) * 256) + func.getPositivLong(func.aAnswer[4])) / dDiv;
                device.setConfigOperatingRange(dValue);

                dDiv = 1.0;
                if(device.getConfigUnitRtIsNotOne())
                  dDiv = 10.0;
                dValue = ((func.getPositivLong(func.aAnswer[5]) * 256) + func.getPositivLong(func.aAnswer[6])) / dDiv;
                device.setConfigTransitTime(dValue);
                
                device.updateOpRangeFacet();
              }
              else
                device.setCommStatus(device.getCommStatus() + "?");

              if(! getNextDevice((byte)params.getMpCc(), 0))
              {
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0]);
                params.setMpAnslen(BScaMpCommEnum.MP_GET_BUS_WATCHDOG[2]);
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpStep(4);
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else 
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0])
            {
              if(func.isValidAnswer() == 1)
              {
                int iValue = (int)(func.getPositivLong(func.aAnswer[1]));
                // Values 0 to 10 are stored as the enum ordinal, and anything larger stores 0.
                if(iValue < 11)
                  device.setConfigBusWatchdog(BScaMpForcedEnum.make(iValue));
                else
                  device.setConfigBusWatchdog(BScaMpForcedEnum.make(0));
              }
              else
                device.setCommStatus(device.getCommStatus() + "?");

              if(! getNextDevice((byte)params.getMpCc(), 0))
              {
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_GET_VSETTINGS[0]);
                params.setMpAnslen(BScaMpCommEnum.MP_GET_VSETTINGS[2]);
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpStep(5);
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else 
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_VSETTINGS[0])
            {
              if(func.isValidAnswer() == 1)
              {
                // Vnom is stored as the raw 16-bit value, while Vmax and Vmin are divided by 100.
                double dValue = ((func.getPositivLong(func.aAnswer[1]) * 256) + func.getPositivLong(func.aAnswer[2]));
                device.setConfigVnom(dValue);

                dValue = ((func.getPositivLong(func.aAnswer[3]) * 256) + func.getPositivLong(func.aAnswer[4])) / 100.0;
                device.setConfigVmax(dValue);

                dValue = ((func.getPositivLong(func.aAnswer[5]) * 256) + func.getPositivLong(func.aAnswer[6])) / 100.0;
                device.setConfigVmin(dValue);
              }
              else
                device.setCommStatus(device.getCommStatus() + "?");
              if(getNextDevice((byte)params.getMpCc(), 0))
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
              else
                statemachine = 0;
            }
            else 
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_EXT_EVENT[0])
            {
              if(func.isValidAnswer() == 1)
              {
                // Up to five event bytes are read. Bytes 4 and 5 are used only when the device's
                // key length is above 3. Because the answer length differs per device, the next
                // device's key length becomes the expected answer length before its send.
                BScaMpExtEvents ext = new BScaMpExtEvents();
                ext.setMaxEvents(device.getKeylen());
                ext.setKey1OrEvent1(BScaMpExtEventBits.make((int)func.getPositivLong(func.aAnswer[1])));
                ext.setKey2OrEvent2(BScaMpExtEventBits.make((int)func.getPositivLong(func.aAnswer[2])));
                ext.setPowerOnAction(BScaMpExtEventBits.make((int)func.getPositivLong(func.aAnswer[3])));
                if(device.getKeylen() > 3)
                {
                  ext.setUnlockEvent(BScaMpExtEventBits.make((int)func.getPositivLong(func.aAnswer[4])));
                  ext.setChangeReversSwitch(BScaMpExtEventBits.make((int)func.getPositivLong(func.aAnswer[5])));
                }
                device.setConfigEvents(ext);
              }
              else
                device.setCommStatus(device.getCommStatus() + "?");
              if(getNextDevice((byte)params.getMpCc(), 0))
              {
                device = devices[iDevice - 1];
                params.setMpAnslen(device.getKeylen());
                func = new ScaIoMpFuncs();
              }
              else
                statemachine = 0;
            }
          }
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// 32
//----------------------------------------------------------
        case 32:
          // Reads the serial number back from the device at its new address. If that address
          // answers validly, the address change is taken as confirmed.
          params.setMpAddress(device.getNewMpAddress().getOrdinal());
          params.setMpParams(BBlob.make("".getBytes()));
          params.setMpCc(BScaMpCommEnum.MP_GET_SERIES_NO[0]);
          params.setMpAnslen(BScaMpCommEnum.MP_GET_SERIES_NO[2]);
          device.setCommStatus(device.getCommStatus() + ".");
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          if(func.getLayer2() == 0)
          {
            int iRet = func.isValidAnswer();            
            if(getDebugOut())System.out.println("iRet="+iRet);
            if(iRet == 1)
            {
              // An all-zero serial in the job means a plain address change, so the new address is
              // adopted. Otherwise the job serial is parsed in the form "AAAAA-BBBBB-CCC-DDD". For
              // example, "12345-00010-000-001" yields 0x30 0x39, 0x00 0x0A and 0x01. These are
              // compared with answer bytes 1 to 4 and byte 7; the CCC part is not compared.
              if(params.getMpSeriesNo().equals("00000-00000-000-000"))
              {
                device.setHint("Address changed to " + device.getNewMpAddress());
                device.setMpAddress(device.getNewMpAddress());
              }
              else
              {
                byte[] bytes = new byte[5];
                String strSeriesNo = params.getMpSeriesNo();
                int iVal = Integer.parseInt(strSeriesNo.substring(0, 5));
                bytes[0] = (byte)((iVal >> 8) & 0xFF);
                bytes[1] = (byte)(iVal & 0xFF);
                iVal = Integer.parseInt(strSeriesNo.substring(6, 11));
                bytes[2] = (byte)((iVal >> 8) & 0xFF);
                bytes[3] = (byte)(iVal & 0xFF);
                iVal = Integer.parseInt(strSeriesNo.substring(16));
                bytes[4] = (byte)(iVal & 0xFF);
                boolean bOk = false;
                if(bytes[0] == func.aAnswer[1] &&
                   bytes[1] == func.aAnswer[2] &&
                   bytes[2] == func.aAnswer[3] &&
                   bytes[3] == func.aAnswer[4] &&
                   bytes[4] == func.aAnswer[7])
                  bOk = true;
                if(bOk)
                {
                  device.setHint("Device " + device.getSeriesNo() + " replaced by " + params.getMpSeriesNo());
                  device.setSeriesNo(params.getMpSeriesNo());  
                }
                else
                  device.setHint("ERROR: " + params.getMpSeriesNo() + " NOT found");
              }
              // After any valid answer, the pending new address is cleared, whether or not the
              // serial matched.
              device.setNewMpAddress(BScaMpAddressEnum.make(0));
            }
            else
            {
              device.setCommStatus("?");
              device.setHint("Could not set to " + device.getNewMpAddress());
            }
            statemachine = 0;
          }
          else
            statemachine = 32;
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// 64
//----------------------------------------------------------
        case 64:
          device.setCommStatus(device.getCommStatus() + ".");
          // The command goes to fixed address 18, not to the device's own address. The state
          // chosen by runStatemaschineStep is overwritten below, so this step sends once and then
          // moves on.
          params.setMpAddress(18);
          if (getDebugOut())System.out.println(Byte.toString(params.getMpParams().byteAt(4)));
          device.setHint("Sent set address to " + device.getNewMpAddress());
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          // The next state depends only on byte 5 of the job parameters. When it is 0x01, the job
          // ends here, and a target of 0x11 is adopted at once. Otherwise state 32 verifies the
          // change by reading the serial at the new address.
          if(params.getMpParams().byteAt(5) == 0x01)
          {
            statemachine = 0;
            if(device.getNewMpAddress().getOrdinal() == 0x11)
            {
              device.setMpAddress(BScaMpAddressEnum.make(0x11));
              device.setNewMpAddress(BScaMpAddressEnum.make(0));
            }
          }
          else
            statemachine = 32;
          func = new ScaIoMpFuncs();
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// 128
//----------------------------------------------------------
        case 128: // 1 read data for Device def
          // Builds each device's designation in two phases. First, every qualifying device reports
          // a start address, taken from bytes 5 and 6. Then seven-byte peeks at that address are
          // read and appended as text.
          device.setHint(params.getMpStep() + " of " + params.getMpStepMax());
          device.setCommStatus(device.getCommStatus() + ".");
          params.setMpAddress(device.getMpAddress().getOrdinal());
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          if(func.getLayer2() == 0)
          {
            if(params.getMpCc() == BScaMpCommEnum.MP_GET_STRING_ADDRESS[0])
            {
              if(func.isValidAnswer() == 1)
              {
                device.setBelimoStrAdr((int)(func.getPositivLong(func.aAnswer[5]) * 256 + func.getPositivLong(func.aAnswer[6])));
              }
              else 
              {
                device.setCommStatus(device.getCommStatus() + "?");
              }
              if(! getNextDevice((byte)params.getMpCc(), 0))
              {
                // Designations are cleared only once every start address is known, so the peeks
                // append to empty strings. mpCount 1 gives one further peek pass after the first.
                for(BScaMpDevice bScaMpDevice : devices)
                {
                  bScaMpDevice.setDesignation("");
                }
                iDevice = devices.length;
                device = devices[iDevice - 1];
                params.setMpCc(BScaMpCommEnum.MP_PEEK[0]);
                params.setMpAnslen(7);
                params.setMpParams(BBlob.make(getPeekParams(device.getBelimoStrAdr(), 7)));
                params.setMpAddress(device.getMpAddress().getOrdinal());
                params.setMpCount(1);
                params.setMpStep(2);
                func = new ScaIoMpFuncs();
                ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
                return;
              }
              else
              {
                device = devices[iDevice - 1];
                func = new ScaIoMpFuncs();
              }
            }
            else 
            if(params.getMpCc() == BScaMpCommEnum.MP_PEEK[0])
            {
              if(func.isValidAnswer() == 1)
              {
                // Answer bytes 1 to 7 are decoded with the platform default charset and appended
                // to the designation.
                device.setDesignation(device.getDesignation() + new String(func.aAnswer, 1, 7));
              }
              else 
              {
                device.setCommStatus(device.getCommStatus() + "?");
              }
              if(getNextDevice((byte)params.getMpCc(), 0))
              {
                device = devices[iDevice - 1];
                params.setMpParams(BBlob.make(getPeekParams(device.getBelimoStrAdr(), 7)));
                func = new ScaIoMpFuncs();
              }
              else 
              {
                // When a pass over the devices ends and mpCount is above 0, every non-zero start
                // address moves forward by 7 and the peeks repeat. For example, 0x0100 is read,
                // then 0x0107, giving 14 characters. The stored addresses stay advanced after the
                // job.
                if(params.getMpCount() > 0)
                {
                  for(BScaMpDevice bScaMpDevice : devices)
                  {
                    if(bScaMpDevice.getBelimoStrAdr() != 0)
                      bScaMpDevice.setBelimoStrAdr(bScaMpDevice.getBelimoStrAdr() + 7);
                  }
                  iDevice = devices.length;
                  device = devices[iDevice - 1];
                  params.setMpCc(BScaMpCommEnum.MP_PEEK[0]);
                  params.setMpParams(BBlob.make(getPeekParams(device.getBelimoStrAdr(), 7)));
                  params.setMpAddress(device.getMpAddress().getOrdinal());
                  params.setMpCount(params.getMpCount() - 1);
                  params.setMpStep(3);
                  func = new ScaIoMpFuncs();
                  ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
                  return;
                }
                else
                {
                  statemachine = 0;
                }
              }
            }
          }
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// 256
//----------------------------------------------------------
        case 256:  
          // Sends one command to one device and sets commStatus to "Ok" or "?". The job ends once
          // a complete answer has been parsed.
          device.setCommStatus(device.getCommStatus() + ".");
          params.setMpAddress(device.getMpAddress().getOrdinal());
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          if(func.getLayer2() == 0)
          {
            if(func.isValidAnswer() == 1)
              device.setCommStatus("Ok");
            else
              device.setCommStatus("?");
            statemachine = 0;
          }
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// 4096
//----------------------------------------------------------
        case 4096:  
          // statemachine is reset straight after the call, so this branch runs once. The first
          // call only sends, so the check above applies only if an answer was already complete.
          // Instead of another step, the poll loop is resumed after 1 s.
          device.setCommStatus(device.getCommStatus() + ".");
          params.setMpAddress(device.getMpAddress().getOrdinal());
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          if(func.getLayer2() == 0)
          {
            if(func.isValidAnswer() == 1)
              device.setCommStatus("Ok");
            else
              device.setCommStatus("?");
          }
          statemachine = 0;
          ticketInvokePoll = Clock.schedule(this, BRelTime.make(1000), runInvokePoll, null);
          break;
//----------------------------------------------------------
// 8192
//----------------------------------------------------------
        case 8192:  
          device.setCommStatus(device.getCommStatus() + ".");
          params.setMpAddress(device.getMpAddress().getOrdinal());
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          // iErr stays 0 for a valid answer. Otherwise it carries the validation code, which the
          // first points child receives together with the command code and the raw answer.
          int iErr = 0;
          if(func.getLayer2() == 0)
          {
            int iRet = func.isValidAnswer();
            if(iRet == 1)
              device.setCommStatus("Ok");
            else
            {
              device.setCommStatus("?");
              iErr = iRet;
            }
            // Find Points
            for(BComponent child : device.getChildComponents())
            {
              if(child.getType() == BScaMpPoints.TYPE)
              {
                int iId = -1;
                // For command 0x6F, an id is taken from parameter bytes 0 and 1, high byte first,
                // and the high byte keeps its sign. For example, 0x01 0x2C gives 300 and 0x80 0x00
                // gives -32768. For other commands the id is -1.
                if(params.getMpCc() == 0x6F) // look for ID
                  iId = params.getMpParams().byteAt(0) << 8 | (params.getMpParams().byteAt(1) & 0xFF);
                ((BScaMpPoints)child).setBufAnswer(iErr, params.getMpCc(), func.aAnswer, iId);
                break;
              }
            }
            // On a complete answer the job ends without reaching the default branch, so no
            // commReqResult is fired here. The poll loop resumes after 100 ms. Without an answer,
            // the step repeats every second.
            statemachine = 0;
            ticketInvokePoll = Clock.schedule(this, BRelTime.make(100), runInvokePoll, null);
            break;
          }
          ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// COMM_DISCOVER
//----------------------------------------------------------
        case COMM_DISCOVER:
          // The step is rescheduled only while the result is non-zero. Discover handles one
          // address per job.
          statemachine = runStatemaschineStep(statemachine);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          if(statemachine != 0)
            ticketStatemachine = Clock.schedule(this, BRelTime.make(1000), statemachineStep, null);
          break;
//----------------------------------------------------------
// default
//----------------------------------------------------------
        default:
          // This branch covers 0, meaning finished or cancelled, and any mask value without a
          // case. It clears isBusy and fires an empty result. doStartCommJob fires a single space
          // and the exception handler fires "Exception:" text, so listeners can tell start, end
          // and failure apart.
          setIsBusy(false);
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          fireCommReqResult(BString.make(""));
      }
    }
    catch(Exception ex)
    {
      // After an exception, no further step is scheduled, and isBusy is not cleared here.
      ex.printStackTrace();
      fireCommReqResult(BString.make("Exception:" + ex.getMessage()));
      statemachine = 0;
      if(ticketStatemachine != null) ticketStatemachine.cancel();
    }
  }
	
	public void doStopCommJob()
	{
	  if (getDebugOut())System.out.println("doStopCommJob");
	  bCancel = true;
	}
  
	/**
	 * A call made while a job is active returns silently and the request is dropped. The device
	 * list is chosen by name. A device is taken when its name followed by ";" occurs in
	 * getDeviceNames, so "Dev1;Dev3;" selects those two. Every device child, selected or not, has
	 * its commStatus cleared unless it reads "Not supported". Its hint is also cleared, except for
	 * the address-change masks 64 and 32.
	 */
	public void doStartCommJob(BScaMpJobParams params)
	{
	  if(statemachine != 0)
	    return;
	  statemachine = params.getMask();
	  fireCommReqResult(BString.make(" "));
	  this.params = params;
	  if (getDebugOut())System.out.println("doStartCommJob="+this.params.getMpSeriesNo());
	  bCancel = false;

	  BScaMpDevice[] devices = new BScaMpDevice[getDeviceCount()];
	  BComponent[] children;
	  int iLastValidDev = -1;
	 
    if(params.getDeviceNames() != null)
    {
	    children = getChildComponents();
      iDevice = 0;
	    for(BComponent child : children)
	    {
	      if(child.isComponent() && (child.getType() == BScaMpDevice.TYPE))
	      {
	        if(params.getDeviceNames().contains(child.getName() + ";"))
	        {
	          devices[iDevice++] = (BScaMpDevice)child;          
	          iLastValidDev = iDevice;
	        }
          if(params.getMask() != 64 && params.getMask() != 32)
            ((BScaMpDevice)child).setHint("");
          if(! ((BScaMpDevice)child).getCommStatus().equals("Not supported"))
            ((BScaMpDevice)child).setCommStatus("");
	      }
	    }
    }

    // The list is trimmed to the selected count. Servicing begins at the last selected device,
    // because iDevice is set to that count; it is -1 when none matched. The first step follows
    // after 10 ms.
    this.devices = new BScaMpDevice[iDevice];
    System.arraycopy(devices, 0, this.devices, 0, this.devices.length);

    iDevice = iLastValidDev;
    
	  func = new ScaIoMpFuncs();
	  statemachine = params.getMask();
    ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
	}

  /**
   * Counts only children whose type is exactly BScaMpDevice, the same test the job and validation
   * code use.
   */
  public int getDeviceCount()
  {
    int iCount = 0;
    BComponent[] children = getChildComponents();
    for(BComponent child : children)
    {
      if(child.isComponent() && (child.getType() == BScaMpDevice.TYPE))
        iCount++;
    }
    return iCount;
  }
  
  /**
   * Searches downward from the device before the current one and stops at the first device for
   * which the command's filter holds. For example, with three devices and iDevice 3, it tests
   * index 1 and then index 0; if index 1 passes, iDevice becomes 2 and true is returned. iDevice
   * is updated even for devices that are skipped, and it becomes -1 when none qualify.
   */
  private boolean getNextDevice(byte bCmd, int iProfile)
  {
    if(iDevice > 1)
    {
      for(int i = iDevice - 2; i >= 0; i--)
      {
        boolean xTest = true;
        BScaMpDevice device = devices[i];
        int profile = device.getProfile().getOrdinal();
        // bCmd is a signed byte, so a code of 0x80 or above arrives negative, and every filter is
        // skipped. The filters depend on profile ordinals, on the device's stored start address,
        // on device category and serial fields, and on the command. The set-address command
        // accepts every device.
        if(bCmd > 0)  // check whether the command applies to this device
        {
          if(bCmd == BScaMpCommEnum.MP_GET_STRING_ADDRESS[0])
          {
            if(profile == 5)
              xTest = false;
            if(profile == 6)
              xTest = false;
            if(profile == 2)
              xTest = false;
          }
          else
          if(bCmd == BScaMpCommEnum.MP_PEEK[0])
          {
            xTest = (device.getBelimoStrAdr() != 0);
          }
          else
          if(bCmd == BScaMpCommEnum.MP_SET_MP_ADDRESS[0])
          {
          }
          else
          if(bCmd == BScaMpCommEnum.MP_GET_STATE[0] || bCmd == BScaMpCommEnum.MP_GET_FIRMWARE[0] || bCmd == BScaMpCommEnum.MP_GET_RELATIVE[0])
          {
            xTest = profile != 6;
            if(profile == 5)
              xTest = false;
          }
          else
          if(bCmd == BScaMpCommEnum.MP_GET_STRESS[0] || bCmd == BScaMpCommEnum.MP_GET_SETTINGS[0] || 
             bCmd == BScaMpCommEnum.MP_GET_MIN_MID_MAX[0]  || bCmd == BScaMpCommEnum.MP_GET_TRANSIT_TIME[0] || 
             bCmd == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0] || bCmd == BScaMpCommEnum.MP_GET_EXT_EVENT[0])
          {
            xTest = profile != 6 && profile != 2;
            if(bCmd == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0] && profile == 4)
              xTest = false;
            if(bCmd == BScaMpCommEnum.MP_GET_STRESS[0] || bCmd == BScaMpCommEnum.MP_GET_SETTINGS[0] || bCmd == BScaMpCommEnum.MP_GET_EXT_EVENT[0] || bCmd == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0])
            {
              if(profile == 5)
                xTest = false;
              if(bCmd == BScaMpCommEnum.MP_GET_BUS_WATCHDOG[0] && profile == 1)
                xTest = false;
            }
            if(bCmd == BScaMpCommEnum.MP_GET_MIN_MID_MAX[0] && profile == 5)
                xTest = false;
          }
          else
          if(bCmd == BScaMpCommEnum.MP_GET_MODULE_CONFIG[0])
          {
            xTest = device.getDevcat().getOrdinal() == 2 && device.getSeriesNoB6() > 139;
          }
          else
          if(bCmd == BScaMpCommEnum.MP_GET_MALFUNCTION_MASK[0] || bCmd == BScaMpCommEnum.MP_GET_MALFUNCTION_STATE[0])
          {
            xTest = profile != 6 && profile != 2 && profile != 5;
          }
          else
          if(bCmd == BScaMpCommEnum.MP_GET_VSETTINGS[0])
          {
            xTest = profile == 3;
          }
        }
        
        // A non-zero iProfile replaces the command filter, accepting only devices with a different
        // profile. Every call in this class passes 0.
        if(iProfile != 0) // optionaler Bypass Profile
          xTest = profile != iProfile;

        iDevice = i + 1; // Index merken
        if(xTest)
          return true;
      }
    }

    iDevice = -1; // nichts mehr zu tun
    return false;
  }
  
  /**
   * Resets every device's hint and commStatus, keeping a "Not supported" status, then refreshes
   * its status text.
   */
  public void clearInfos()
  {
    BComponent[] children = getChildComponents();
    for(BComponent child : children)
    {
      if(child.isComponent() && (child.getType() == BScaMpDevice.TYPE))
      {
        BScaMpDevice device = (BScaMpDevice)child;
        device.setHint("");
        if(! device.getCommStatus().equals("Not supported"))
          device.setCommStatus("");
        device.updateStatusText();
      }
    }
  }
  
  /**
   * Validates the planned addresses before an address job. For each device, the effective address
   * is its new address when that is non-zero, otherwise its current one, and only values below 17
   * are checked. A second device using the same address gets a hint naming the 0-based index of
   * the first device. The result is false if any address repeats or if no device has a new
   * address. For example, current addresses 1 and 2 with new addresses 0 and 1 clash on address 1.
   */
  public boolean isMpAddrOk()
  {
    BComponent[] children = getChildComponents();
    int iCount = getDeviceCount();
    BScaMpDevice[] devices = new BScaMpDevice[iCount];
    int iCountR = 0;
    boolean bRet = true;
    for(BComponent child : children)
    {
      if(child.isComponent() && (child.getType() == BScaMpDevice.TYPE))
      {
        devices[iCountR] = (BScaMpDevice)child;
        devices[iCountR++].setHint("");
      }
    }

    Integer[] shortUsed = new Integer[17]; // index of the device using each address
    int iEmpty = 0;
    for(int i = 0; i < iCount; i++)
    {
      int iNewShort = devices[i].getNewMpAddress().getOrdinal();
      if(iNewShort == 0)
        iEmpty++;
      int iShort = devices[i].getMpAddress().getOrdinal();
      if(iNewShort > 0)
      {
        if(iNewShort < 17)
        {
          if(shortUsed[iNewShort] == null)
          {
            shortUsed[iNewShort] = i;
          }
          else
          {
            devices[i].setHint("MP address " + iNewShort + " already used at Device" + shortUsed[iNewShort] + "!");
            bRet = false;
          }
        }
      }
      else
      {
        if(iShort < 17)
        {
          if(shortUsed[iShort] == null)
          {
            shortUsed[iShort] = i;
          }
          else
          {
            devices[i].setHint("MP address " + iShort + " already used at Device" + shortUsed[iShort] + "!");
            bRet = false;
          }
        }
      }
    }
    return (iEmpty != iCount) && bRet;
  }
  
  /**
   * Empfangenes Answer
   */
  public void doCommResultA(BBlob in)
  {
    // Receives the raw bytes linked from the parent's recvdRaw. A complete answer is published to
    // commResultP. Only a valid one cancels the 1-s wait and triggers the next step after 10 ms;
    // an invalid one waits for that 1-s step. If an exception occurs, statemachine is set to 0 and
    // a step is scheduled, so the default branch ends the job.
    try
    {
      func.setRxAnswer(in);
      
      if(func.getLayer2() == 0)
      {
        setCommResultP(BBlob.make(func.aAnswer));
        int iValid = func.isValidAnswer();
        if(getDebugOut()) System.out.println("isValid "+params.getMpCc()+"="+iValid);
        if(iValid == 1)
        {
          if(ticketStatemachine != null) ticketStatemachine.cancel();
          ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
        }
      }
    }
    catch(Exception ex)
    {
      statemachine = 0;
      if(ticketStatemachine != null) ticketStatemachine.cancel();
      ticketStatemachine = Clock.schedule(this, BRelTime.make(10), statemachineStep, null);
    }
  }
  
  public void doStartDiscover() throws Exception
  {
    if(statemachine != 0) // busy
      return;
  }
    
  /**
   * Both CSV actions hand this network to the given CSV object, which does the reading or writing.
   */
  public void doExportCsv(BScaMpCsv csv) throws Exception
  {
    csv.exportCsv(this);
  }
  
  public void doImportCsv(BScaMpCsv csv) throws Exception
  {
    csv.importCsv(this);
  }
  
  /**
   * Calls doUpdateFlags on every child whose type is exactly BScaMpDevice.
   */
  public void doUpdateDeviceFlags()
  {
    BComponent[] children = getChildComponents();
    for(BComponent child : children)
    {
      if(child.isComponent() && (child.getType() == BScaMpDevice.TYPE))
      {
        ((BScaMpDevice)child).doUpdateFlags();
      }
    }
  }

  /**
   * Runs every 20 s, but only while the network is enabled; turning the network on again re-arms
   * it. If the loop has not passed its timestamp point for more than 10 s, both running flags are
   * cleared so the queues are rebuilt, and the loop is restarted after 100 ms.
   */
  public void doCheckInvokePoll()
  {
    if(getEnabled())
    {
      if (getDebugOut())System.out.println("doCheckInvokePoll="+System.currentTimeMillis() +" ? "+ lWatchMillis);
      if(System.currentTimeMillis() - lWatchMillis > 10000)
      {
        bInvokeRunning = false;
        bPollRunning = false;
        ticketInvokePoll = Clock.schedule(this, BRelTime.make(100), runInvokePoll, null);
      }
      watchInvokePoll = Clock.schedule(this, BRelTime.make(20000), checkInvokePoll, null);
    }
  }
  
  /**
   * This is one pass of the bus scheduler. A pass that starts a job returns without rescheduling
   * itself. The loop then continues only when the job resumes it, as states 4096 and 8192 do, or
   * when the watchdog restarts it. A pass that starts nothing schedules the next pass after 100
   * ms.
   */
  public void doRunInvokePoll()
  {
    if(statemachine != 0) // busy job
    {
      if (ticketInvokePoll != null)
        ticketInvokePoll.cancel();
      ticketInvokePoll = Clock.schedule(this, BRelTime.make(100), runInvokePoll, null);
      return;
    }

    // Poll devices
    if(! getEnabled())
      return;
    BComponent[] children = getChildComponents();
    // The priority path runs before normal turns while bEnablePrior and the scheduler's invoke
    // flag are both set. A batch is collected once from each device's in-invoked vector, and its
    // size is recorded. The batch is then drained one job per pass, last entry first.
    if(bEnablePrior && getPollScheduler().getInvokeEnabled()) // prior invoke vector
    {
      if(!bInRunning)
      {
        inInvokeVector.clear();
        for(BComponent child : children)
        {
          if(child.getClass().equals(BScaMpDevice.class))
          {
            BScaMpDevice dev = (BScaMpDevice)child;
            for(BScaMpJobParams bScaMpJobParams : dev.getPoints().getInInvokedVector())
            {
              inInvokeVector.add(bScaMpJobParams);
                if (getDebugOut())System.out.println("SetIin CC="+bScaMpJobParams.getMpCc());
                if (getDebugOut())System.out.println("SetIin MP="+bScaMpJobParams.getMpAddress());
            }
          }
        }
        iInInvoke = inInvokeVector.size();
      }
      if(!inInvokeVector.isEmpty())
      {
        bInRunning = true;
        int iWhat = inInvokeVector.size() - 1;
        if(statemachine == 0)
        {
          doStartCommJob(inInvokeVector.get(iWhat));
          if (getDebugOut())System.out.println("JobIin CC="+inInvokeVector.get(iWhat).getMpCc());
          if (getDebugOut())System.out.println("JobIin MP="+inInvokeVector.get(iWhat).getMpAddress());
          inInvokeVector.remove(iWhat);
        }
        else 
        {
          if (ticketInvokePoll != null)
            ticketInvokePoll.cancel();
          ticketInvokePoll = Clock.schedule(this, BRelTime.make(100), runInvokePoll, null);
        }
        return;
      }
      else
      {
        // When a batch has been drained, both normal queues are marked for rebuilding and polling
        // goes first. A batch of more than 16 jobs turns the priority path off for 15 s. For
        // example, 20 jobs pauses it, while 5 jobs lets the next pass collect again at once.
        if(bInRunning)
        {
          bDoPoll = true;
          iPollWait = 0;
          bPollRunning = false;
          bInvokeRunning = false;
          if (iInInvoke > 16)
          {
            bEnablePrior = false;
            enableInInvoke = Clock.schedule(this, BRelTime.make(15000), enableInPrior, null);
          }
          iInInvoke = 0;
        }
        bInRunning = false;
      }
    }

    lWatchMillis = System.currentTimeMillis();
    // Any status bit, such as one from the linked status, holds off all bus traffic. The loop
    // retries every second.
    if(getStatus().getBits() != 0)
    {
      if (ticketInvokePoll != null)
        ticketInvokePoll.cancel();
      ticketInvokePoll = Clock.schedule(this, BRelTime.make(1000), runInvokePoll, null);
      return;
    }
    
    // The countdown runs on every pass, including invoke turns. With a poll wait of 3 after an
    // empty poll round, the count goes 3 to 2 on the next invoke turn, then 2 to 1 on a poll turn,
    // which is skipped for 1 s. It reaches 0 on the following invoke turn, so the poll turn after
    // that runs again.
    if(iPollWait > 0)
      iPollWait --;
    // poll and invoke take turns
    if(bDoPoll)
    {
      if (getDebugOut())System.out.println("DoPoll");
      if(getPollScheduler().getPollEnabled())
      {
        if(iPollWait > 0)
        {
          bDoPoll = false;
          if (ticketInvokePoll != null)
            ticketInvokePoll.cancel();
          ticketInvokePoll = Clock.schedule(this, BRelTime.make(1000), runInvokePoll, null);
          return;
        }
        
        // The poll queue is rebuilt only when no round is in progress. It holds each device's poll
        // vector, plus its in-poll vector when priorInvokeEnabled is set. An empty round sets the
        // poll wait from the scheduler.
        if(!bPollRunning)
        {
          pollVector.clear();
          for(BComponent child : children)
          {
            if(child.getClass().equals(BScaMpDevice.class))
            {
              BScaMpDevice dev = (BScaMpDevice)child;
              for(BScaMpJobParams bScaMpJobParams : dev.getPoints().getPollVector())
              {
                pollVector.add(bScaMpJobParams);
                if (getDebugOut())System.out.println("SetP CC="+bScaMpJobParams.getMpCc());
                if (getDebugOut())System.out.println("SetP MP="+bScaMpJobParams.getMpAddress());
              }
            }
          }
          if(getPriorInvokeEnabled()) // + prior invoke vector
          {
            for(BComponent child : children)
            {
              if(child.getClass().equals(BScaMpDevice.class))
              {
                BScaMpDevice dev = (BScaMpDevice)child;
                for(BScaMpJobParams bScaMpJobParams : dev.getPoints().getInPollVector())
                {
                  pollVector.add(bScaMpJobParams);
                  if (getDebugOut())System.out.println("SetPin CC="+bScaMpJobParams.getMpCc());
                  if (getDebugOut())System.out.println("SetPin MP="+bScaMpJobParams.getMpAddress());
                }
              }
            }
          }
        }
        if(!pollVector.isEmpty())
        {
          bPollRunning = true;
          int iWhat = pollVector.size() - 1;
          doStartCommJob(pollVector.get(iWhat));
          if (getDebugOut())System.out.println("JobP CC="+pollVector.get(iWhat).getMpCc());
          if (getDebugOut())System.out.println("JobP MP="+pollVector.get(iWhat).getMpAddress());
          pollVector.remove(iWhat);
        }
        else
        {
          iPollWait = getPollScheduler().getPollWaitNext();
          bPollRunning = false;
        }
      }
      else
        bPollRunning = false;
      // Polling and invoking take turns, one job each, because every poll turn passes the next
      // turn to invoking and every invoke turn passes it back.
      bDoPoll = false;

      if(bPollRunning)
        return;
    }
    else // do invoke 
    {
      if (getDebugOut())System.out.println("DoInvoke");
      if(getPollScheduler().getInvokeEnabled())
      {
        // The invoke queue is rebuilt from each device's invoked vector only once the previous
        // round has drained. The queue is served last entry first, one job per turn.
        if(!bInvokeRunning)
        {
          invokeVector.clear();
          for(BComponent child : children)
          {
            if(child.getClass().equals(BScaMpDevice.class))
            {
              BScaMpDevice dev = (BScaMpDevice)child;
              for(BScaMpJobParams bScaMpJobParams : dev.getPoints().getInvokedVector())
              {
                invokeVector.add(bScaMpJobParams);
                if (getDebugOut())System.out.println("SetI CC="+bScaMpJobParams.getMpCc());
                if (getDebugOut())System.out.println("SetI MP="+bScaMpJobParams.getMpAddress());
              }
            }
          }
        }
        if(!invokeVector.isEmpty())
        {
          bInvokeRunning = true;
          int iWhat = invokeVector.size() - 1;
          doStartCommJob(invokeVector.get(iWhat));
          if (getDebugOut())System.out.println("JobI CC="+ invokeVector.get(iWhat).getMpCc());
          if (getDebugOut())System.out.println("JobI MP="+ invokeVector.get(iWhat).getMpAddress());
          invokeVector.remove(iWhat);
        }
        else
          bInvokeRunning = false;
      }
      else
        bInvokeRunning = false;

      bDoPoll = true;
      if(bInvokeRunning)
        return;
    }
    if (ticketInvokePoll != null)
      ticketInvokePoll.cancel();
    ticketInvokePoll = Clock.schedule(this, BRelTime.make(100), runInvokePoll, null);
  }

  /**
   * Both mode actions set enabled and the scheduler's two flags together. They also drop any
   * running job by zeroing statemachine and replacing the helper, without firing an end-of-job
   * result.
   */
  public void doSetRuntimeMode()
  {
    setEnabled(true);
    getPollScheduler().setInvokeEnabled(true);
    getPollScheduler().setPollEnabled(true);
    statemachine = 0;
    func = new ScaIoMpFuncs();
    
  }
  
  public void doSetConfigMode()
  {
    setEnabled(false);
    getPollScheduler().setInvokeEnabled(false);
    getPollScheduler().setPollEnabled(false);
    statemachine = 0;
    func = new ScaIoMpFuncs();
  }
  
  /**
   * Called by the enableInInvoke ticket and when the network is enabled. The priority invoke path
   * turns on only if priorInvokeEnabled is set.
   */
  public void doEnableInPrior()
  {
    bEnablePrior = getPriorInvokeEnabled();
  }
  
  /**
   * Spreads the polling of the devices apart by giving each device's first points child the base
   * poll time plus 50 ms per device index. For example, with the default 2500, the first three
   * devices get 2500, 2550 and 2600.
   */
  public void doSetPollTimeGlobal()
  {
    BScaMpDevice[] devices = (BScaMpDevice[])getChildren(BScaMpDevice.class);
    for(int i = 0; i < devices.length; i++)
    {
      BScaMpPoints[] points = (BScaMpPoints[])devices[i].getChildren(BScaMpPoints.class);
      if(points.length > 0)
        points[0].setPollTime(getPollTime() + (i * 50));
    }
  }
}
