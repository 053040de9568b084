/*
 * Keeps, for one device, tables of the command codes (cc 1..127) and data ids (0..511) that the
 * child points need polled or written, turns them into lists of BScaMpJobParams jobs, and decodes
 * stored answers back into status values. Points register through setPollCc, setPollId,
 * setInvokedCc and setInInvoked. The get*Vector methods read those tables to build jobs, and
 * setBufAnswer fills the answer tables and error bytes that the getStatus* methods decode. A
 * one-shot clock ticket fires checkPolled, whose handler asks each child control point to check
 * itself and then schedules the next ticket, forming a repeating chain. The parent must be a
 * BScaMpDevice under a BScaMpNetwork, because both are read when jobs are built and when polling
 * is rescheduled.
 */
package com.valleto.scamp.network;

import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.ScaIoMpFuncs;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDamperPosEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.points.BMpDataPoint;

import java.util.Arrays;
import java.util.Vector;

import javax.baja.agent.AgentList;
import javax.baja.control.BControlPoint;
import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFolder;

/**
 * Point folder of one device; every per-cc array below is indexed by the command code itself, and
 * the setters reject code 0 and codes from 128 up.
 */
public class BScaMpPoints extends BFolder {

  //region Property "enabled"

  /**
   * Slot for the {@code enabled} property.
   * @see com.valleto.scamp.network.BScaMpPoints#getEnabled
   * @see com.valleto.scamp.network.BScaMpPoints#setEnabled
   */
  public static final Property enabled = newProperty(2, true, null);

  /**
   * Get the {@code enabled} property.
   * @see com.valleto.scamp.network.BScaMpPoints#enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the {@code enabled} property.
   * @see com.valleto.scamp.network.BScaMpPoints#enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  //endregion Property "enabled"

  //region Property "pollTime"

  /**
   * Slot for the {@code pollTime} property.
   * @see com.valleto.scamp.network.BScaMpPoints#getPollTime
   * @see com.valleto.scamp.network.BScaMpPoints#setPollTime
   */
  public static final Property pollTime = newProperty(0, 1000, null);

  /**
   * Get the {@code pollTime} property.
   * @see com.valleto.scamp.network.BScaMpPoints#pollTime
   */
  public int getPollTime() { return getInt(pollTime); }

  /**
   * Set the {@code pollTime} property.
   * @see com.valleto.scamp.network.BScaMpPoints#pollTime
   */
  public void setPollTime(int v) { setInt(pollTime, v, null); }

  //endregion Property "pollTime"

  //region Action "checkPolled"

  /**
   * Slot for the {@code checkPolled} action.
   * @see com.valleto.scamp.network.BScaMpPoints#checkPolled()
   */
  public static final Action checkPolled = newAction(4, null);

  /**
   * Invoke the {@code checkPolled} action.
   * @see com.valleto.scamp.network.BScaMpPoints#checkPolled
   */
  public void checkPolled() { invoke(checkPolled, null, null); }

  //endregion Action "checkPolled"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpPoints.class);

  //endregion Type

  static final int BUF_LENGTH    = 128;
  /**
   * Size of the per-id tables, so data ids 0..511 fit.
   */
  static final int BUF_ID_LENGTH = 512;
  /**
   * Rows of bufPara: row 0 holds the parameter count and rows 1..6 the parameter bytes.
   */
  static final int BUF_PARAM     = 7;
  /**
   * Rows of the answer tables: row 0 holds the expected answer length and rows 1..7 the answer
   * bytes, so iOfs plus iLen in the decoders must stay at or below 7.
   */
  static final int BUF_ANSWER    = 8;

  /**
   * Command code whose poll is expanded into one job per flagged data id instead of a single job.
   */
  static final int CC_GET_DATA   = 111;   //0x6f

  /**
   * Set in started from the parent chain; both stay null if started fails, and the job builders
   * return empty lists while parentDev is null.
   */
  BScaMpNetwork  network   = null;
  BScaMpDevice   parentDev = null;
  /**
   * Pending one-shot ticket for the next checkPolled; it is cancelled before each new schedule so
   * only one chain runs.
   */
  protected Clock.Ticket poll = null;

  /**
   * Per cc count of points polling that code: setPollCc adds one, resetPollCc removes one, and any
   * count above zero yields one poll job.
   */
  protected byte bufPoll[]      = new byte[BUF_LENGTH];
  /**
   * Answer bytes per cc, filled by setBufAnswer and read by the cc-based decoders.
   */
  protected byte bufAnswer[][]  = new byte[BUF_ANSWER][BUF_LENGTH];
  /**
   * Per cc number of write jobs still to send; getInvokedVector emits that many and then clears
   * the count.
   */
  protected byte bufInvoked[]   = new byte[BUF_LENGTH];

  /**
   * Pending counts of relative set and get jobs, plus the value to send; all three are set
   * together by setInInvoked.
   */
  protected byte bufInInvoked    = 0;
  protected byte bufInPoll       = 0;
  protected long bufInValue      = 0L;

  /**
   * Parameter rows per cc, shared by poll and write: a setInvokedCc call replaces the parameters
   * that a later poll job for the same cc sends.
   */
  protected byte bufPara[][]    = new byte[BUF_PARAM][BUF_LENGTH];
  /**
   * Result code of the last answer per cc, mapped by the decoders: 0 good, -1 STALE, -4 FAULT, -5
   * DISABLED, and other values below -1 DOWN.
   */
  protected byte bufErr[]       = new byte[BUF_LENGTH];

  /**
   * Flag per data id, 1 while some point polls it; only the cc 111 poll reads these flags.
   */
  protected int  bufPollIds[]     = new int[BUF_ID_LENGTH];
  protected int  bufInvokeIds[]   = new int[BUF_ID_LENGTH];
  /**
   * Per id expected answer length in row 0 and answer bytes in rows 1..7.
   */
  protected byte bufIdAnswer[][]  = new byte[BUF_ANSWER][BUF_ID_LENGTH];
  protected byte bufIdErr[]       = new byte[BUF_ID_LENGTH];
  /**
   * Error byte taken from the answer of a failed id request and returned by getErrorCodeId.
   */
  protected byte bufIdErrCode[]   = new byte[BUF_ID_LENGTH];

  /**
   * Java already zeroes new arrays; the step that matters is filling bufErr with -1, so every cc
   * reading reports STALE until its first answer arrives.
   */
  public BScaMpPoints() {
    int countCc = 0;
    int countId = 0;

    for (countCc = 0; countCc < BUF_LENGTH; countCc++) {
      bufInvoked[countCc]   = 0;
      bufErr[countCc]       = -1;

      for (int k = 0; k < BUF_PARAM; k++) {
        bufPara[k][countCc]     = 0;
      }

      for (int k = 0; k < BUF_ANSWER; k++) {
        bufAnswer[k][countCc]     = 0;
      }
    }

    for (countId = 0; countId < BUF_ID_LENGTH; countId++) {
      bufPollIds[countId]   = 0;
      bufInvokeIds[countId] = 0;
      bufIdErr[countId]     = 0;
      for (int k = 0; k < BUF_ANSWER; k++) {
        bufIdAnswer[k][countId]     = 0;
      }
    }

    bufInInvoked = 0;
    bufInValue   = 0L;
  }

  @Override
  public void started() {
    // Exceptions, including a ClassCastException when the parent or grandparent has another type,
    // are swallowed and leave polling unscheduled.
    try {
      super.started();

      try {
        parentDev = (BScaMpDevice)getParent();

        // check status of device
        if (parentDev.getStatus() == BStatus.disabled) {
          // setStale marks all cc and id readings STALE so points stop showing their last values.
          setStale();
        }

        network = (BScaMpNetwork)parentDev.getParent();
        if (network.getStatus() == BStatus.disabled) {
          setStale();
        }
        // Polling starts only when network, device and this folder are all enabled; BRelTime.make
        // takes milliseconds, so the default 1000 gives one tick per second.
        if (network.getEnabled() && parentDev.getEnabled() && getEnabled()) {
          poll = Clock.schedule(this, BRelTime.make(getPollTime()), checkPolled, null);
        }
      }
      catch (Exception e) {}
    }
    catch (Exception e) {}
  }

  @Override
  public void stopped() throws Exception {
    super.stopped();
    // started schedules the poll chain again.
    if (poll != null) {poll.cancel();}
  }

  /**
   * Only the enabled flag is acted on here; a new pollTime takes effect when doCheckPolled
   * schedules the next tick.
   */
  @Override
  public void changed(Property prop, Context cx) {
  	super.changed(prop, cx);

  	if (!isRunning()) { return; }

  	if (prop == enabled) {
  		if (getEnabled()) {
  			// Cancelling first keeps a single chain when enabled is set true while a ticket is
  			// still pending.
  			if (poll != null) {poll.cancel();}
  			poll = Clock.schedule(this, BRelTime.make(getPollTime()), checkPolled, null);
  		}
  		else {
  			if (poll != null) {poll.cancel();}
  		}
  	}

  }

  /**
   * Releases the poll registrations held by the child whose name matches prop: one count is
   * dropped for each of its facets cc, cc1 and cc2, and for a BMpDataPoint its data id flag as
   * well. A missing facet defaults to 0, which resetPollCc skips.
   */
  public void checkRemove(Property prop, Context context) {
	    try  {
	  	    for (BComponent child : this.getChildComponents()) {
		  	  // Only the child being removed is released.
		  	  if (child.getName().equals(prop.getName())) {
		  		  int iVal  = ((BFacets) child.get("facets")).geti("cc", 0);
		  		  int iVal1 = ((BFacets) child.get("facets")).geti("cc1", 0);
		  		  int iVal2 = ((BFacets) child.get("facets")).geti("cc2", 0);

		  		  resetPollCc(iVal, iVal1, iVal2);

		  		  // The type is compared exactly, so only a BMpDataPoint itself, not a subtype,
		  		  // releases a data id.
		  		  if (child.getType() == BMpDataPoint.TYPE) {
		  			  iVal = ((BMpDataPoint)child).getDataId();
		  			  resetPollId(iVal);
		  		  }
		  	  }
            }
	    }
  	    catch (Exception ex) {
  		    // Any failure, such as a child without a facets slot, ends the scan and is only
  		    // printed.
  		    ex.printStackTrace();
  	    }

	}


  @Override
  public AgentList getAgents(Context cx)
  {
    // Adds the points manager view to the agents offered for this folder.
    AgentList acts = super.getAgents(cx);
    acts.add("valletoScaMp:ScaMpPointsManager");
    return acts;
  }

  /**
   * Queues iRepeat+1 relative set jobs and as many relative get jobs carrying lValue; iRepeat 0
   * gives one of each. The counts are bytes, so iRepeat+1 above 127 wraps negative and produces no
   * jobs.
   */
  public void setInInvoked(long lValue, int iRepeat) {
    bufInInvoked    = (byte) (iRepeat+1);
    bufInPoll       = bufInInvoked;
    bufInValue      = lValue;
  }

  /**
   * Queues iRepeat write jobs for iCc with two parameter bytes; iParaLen sets how many parameter
   * rows starting at row 1 are sent.
   */
  public void setInvokedCc(int iCc, int iParaLen, int iPara1, int iPara2, int iRepeat) {
    if ((iCc >= BUF_LENGTH) || (iCc == 0)) {
      return;
    }

    bufPara[0][iCc]     = (byte) iParaLen;
    bufPara[1][iCc]     = (byte) iPara1;
    bufPara[2][iCc]     = (byte) iPara2;
    bufInvoked[iCc]     = (byte) iRepeat;
  }

  /**
   * Queues a write with the values of iPara as parameters, each cut to its low 8 bits; arrays of
   * five or more values are rejected by the BUF_PARAM-2 guard.
   */
  public void setInvokedCc(int iCc, int[] iPara, int iRepeat) {
    if ((iCc >= BUF_LENGTH) || (iCc == 0) || (iPara.length >= BUF_PARAM-2)) {
      return;
    }

    bufPara[0][iCc] = (byte) iPara.length;
    for (int i = 0; i < iPara.length; i++) {
      bufPara[1+i][iCc] = (byte) iPara[i];
    }
    bufInvoked[iCc]    = (byte) iRepeat;
  }

  /**
   * Like the previous overload, but the first two parameter bytes carry iId high byte first,
   * followed by up to four values from iPara. Example: iId 300 with {5} stores count 3 and bytes
   * 0x01, 0x2C, 0x05.
   */
  public void setInvokedCc(int iCc, int iId, int[] iPara, int iRepeat) {
    if ((iCc >= BUF_LENGTH) || (iCc == 0) || (iPara.length >= BUF_PARAM-2)) {
      return;
    }

    bufPara[0][iCc] = (byte) (iPara.length+2);
    bufPara[1][iCc] = (byte) ((iId>>8) & 0x00ff);
    bufPara[2][iCc] = (byte) (iId & 0x00ff);

      for (int i = 0; i < iPara.length; i++) {
        bufPara[3+i][iCc] = (byte) iPara[i];
      }
    bufInvoked[iCc]    = (byte) iRepeat;
  }


  /**
   * Registers one more point polling iCc with its expected answer length and parameters; a
   * repeated call for the same cc overwrites the parameters and raises the count.
   */
  public void setPollCc(int iCc, int iAnswerLen, int iParaLen, int iPara1, int iPara2) {
    if ((iCc >= BUF_LENGTH) || (iCc == 0)) {
      return;
    }

    bufAnswer[0][iCc]    = (byte) iAnswerLen;
    bufPara[0][iCc]      = (byte) iParaLen;
    bufPara[1][iCc]      = (byte) iPara1;
    bufPara[2][iCc]      = (byte) iPara2;

    bufPoll[iCc]++;
  }

  /**
   * Sets the answer length expected for data id iId; setBufAnswer copies that many bytes for the
   * id.
   */
  public void setPollIdLa(int iId, int iAnswerLen) {
      bufIdAnswer[0][iId] = (byte) iAnswerLen;
  }

  /**
   * Changes only the first poll parameter of iCc and leaves the count and the other parameters as
   * they are.
   */
  public void setPollPara1(int iCc, int iPara1) {
  	if ((iCc >= BUF_LENGTH) || (iCc == 0)) {
	      return;
  	    }
    bufPara[1][iCc]      = (byte) iPara1;
  }

  /**
   * Moves a point's poll registration from iIdOld to iIdNew, and passing the same id twice
   * registers it once. Example: old 5 and unflagged new 7 raise the cc 111 count, flag 7, then
   * clear 5. cc 111 always sends two parameter bytes.
   */
  public void setPollId(int iIdOld, int iIdNew) {
      bufPara[0][CC_GET_DATA] = 2;

      // An index outside 0..511 throws and is ignored, ending the method at that step.
      try {
          if (bufPollIds[iIdNew] == 0) {
              bufPoll[CC_GET_DATA]++;
              bufPollIds[iIdNew] = 1;
          }
          if (iIdNew != iIdOld) {
              bufPollIds[iIdOld] = 0;
          }
      }
      catch (Exception e) {}
  }


  /**
   * Each of the three codes is optional: 0 and codes from 128 up are skipped, and counts never go
   * below zero.
   */
  public void resetPollCc(int iCc, int iCc1, int iCc2) {
	  if ((iCc < BUF_LENGTH) && (iCc != 0)) {
		  if (bufPoll[iCc] > 0) {bufPoll[iCc]--;}
	  }
	  if ((iCc1 < BUF_LENGTH) && (iCc1 != 0)) {
		  if (bufPoll[iCc1] > 0) {bufPoll[iCc1]--;}
	  }
	  if ((iCc2 < BUF_LENGTH) && (iCc2 != 0)) {
		  if (bufPoll[iCc2] > 0) {bufPoll[iCc2]--;}
	  }
  }

  /**
   * Lowers the cc 111 count, not below zero, and clears the flag of the id.
   */
  public void resetPollId(int iId) {
      if (bufPoll[CC_GET_DATA] > 0) {bufPoll[CC_GET_DATA]--;}
      bufPollIds[iId] = 0;
  }

  /**
   * Reads iLen answer bytes of iCc, starting at answer byte iOfs+1, as a big-endian number and
   * divides it by dDiv. If the error byte is not 0, the value stays 0 and the status follows the
   * error code; an out-of-range cc returns 0 with STALE.
   */
  public BStatusNumeric getStatusNumeric(int iCc, int iOfs, int iLen, double dDiv) {
  	ScaIoMpFuncs func = new ScaIoMpFuncs();
    BStatusNumeric dStVal = new BStatusNumeric(0D, BStatus.make(BStatus.STALE));
  	double dVal = 0D;
  	long lVal   = 0L;
  	long lMask  = 1L;

  	long lTmp   = 0L;

  	if ( (iCc >= BUF_LENGTH) || (iCc == 0) ) {
      return dStVal;
    }

  	// The checks run in order and later ones win: -4 and -5 first match the below -1 test and are
  	// then changed to FAULT and DISABLED. A positive error byte leaves the initial STALE.
  	if (bufErr[iCc] == -1) {dStVal.setStatus(BStatus.make(BStatus.STALE));}
  	if (bufErr[iCc] < -1)  {dStVal.setStatus(BStatus.make(BStatus.DOWN));}
    if (bufErr[iCc] == -4) {dStVal.setStatus(BStatus.make(BStatus.FAULT));}
    if (bufErr[iCc] == -5) {dStVal.setStatus(BStatus.make(BStatus.DISABLED));}

  	if (bufErr[iCc] == 0) {
  		// big-endian: last byte is the least significant
  		for (int i=iLen-1; i>=0; i--) {
  			// The weight grows by 256 per byte moving toward the front. Example: iOfs 0, iLen 2,
  			// with getPositivLong giving 1 and 44 for bytes 0x01 and 0x2C, yields 44 + 1*256 =
  			// 300, and dDiv 10 gives 30.0.
  			lTmp = func.getPositivLong(bufAnswer[1+iOfs+i][iCc]) * lMask;
  			lMask = lMask<<8;
  			lVal += lTmp;
  		}
  		// A dDiv of 0 gives Infinity or NaN through double division rather than an exception.
  		dVal = (double) lVal/dDiv;
      dStVal = new BStatusNumeric(dVal, BStatus.make(0));
    }
    return dStVal;
  }

  /**
   * Same decoding as getStatusNumeric, but a raw value above 10000, checked before division, is
   * marked OVERRIDDEN. Example: raw 12000 with dDiv 100 gives 120.0 OVERRIDDEN, while raw 10000
   * stays ok.
   */
  public BStatusNumeric getStatusNumeric100(int iCc, int iOfs, int iLen, double dDiv) {
  	ScaIoMpFuncs func = new ScaIoMpFuncs();
    BStatusNumeric dStVal = new BStatusNumeric(0D, BStatus.make(BStatus.STALE));
  	double dVal = 0D;
  	long lVal   = 0L;
  	long lMask  = 1L;

  	long lTmp   = 0L;

  	if ( (iCc >= BUF_LENGTH) || (iCc == 0) ) {
      return dStVal;
    }

  	if (bufErr[iCc] == -1) {dStVal.setStatus(BStatus.make(BStatus.STALE));}
  	if (bufErr[iCc] < -1)  {dStVal.setStatus(BStatus.make(BStatus.DOWN));}
    if (bufErr[iCc] == -4) {dStVal.setStatus(BStatus.make(BStatus.FAULT));}
    if (bufErr[iCc] == -5) {dStVal.setStatus(BStatus.make(BStatus.DISABLED));}

  	if (bufErr[iCc] == 0) {
  		for (int i=iLen-1; i>=0; i--) {
  			lTmp = func.getPositivLong(bufAnswer[1+iOfs+i][iCc]) * lMask;
  			lMask = lMask<<8;
  			lVal += lTmp;
  		}
  		dVal = (double) lVal/dDiv;
  		if (lVal > 10000) {
  			dStVal = new BStatusNumeric(dVal, BStatus.make(BStatus.OVERRIDDEN));
  		}
  		else
  		{
  		  dStVal = new BStatusNumeric(dVal, BStatus.make(0));
  		}    }
    return dStVal;
  }


  /**
   * Id-based variant that reads answer bytes 1..iLen and the error byte of data id iId; there is
   * no range guard, so iId must lie in 0..511.
   */
  public BStatusNumeric getStatusNumericId(int iId, int iLen, double dDiv) {
  	ScaIoMpFuncs func = new ScaIoMpFuncs();
    BStatusNumeric dStVal = new BStatusNumeric(0D, BStatus.make(BStatus.STALE));
  	double dVal = 0D;
  	long lVal   = 0L;
  	long lMask  = 1L;

  	long lTmp   = 0L;

  	if (bufIdErr[iId] == -1) {dStVal.setStatus(BStatus.make(BStatus.STALE));}
  	if (bufIdErr[iId] < -1)  {dStVal.setStatus(BStatus.make(BStatus.DOWN));}
    if (bufIdErr[iId] == -4) {dStVal.setStatus(BStatus.make(BStatus.FAULT));}
    if (bufIdErr[iId] == -5) {dStVal.setStatus(BStatus.make(BStatus.DISABLED));}

  	if (bufIdErr[iId] == 0) {
  		for (int i=iLen-1; i>=0; i--) {
  			lTmp = (func.getPositivLong(bufIdAnswer[1+i][iId])) * lMask;
  			lMask = lMask<<8;
  			lVal += lTmp;
  		}
  		dVal = (double) lVal/dDiv;
      dStVal = new BStatusNumeric(dVal, BStatus.make(0));
    }
    return dStVal;
  }
  

  /**
   * Assembles the number like getStatusNumeric and maps it to an enum of the given type; only
   * BScaMpForcedEnum and BScaMpDamperPosEnum are handled, and other types keep the default value.
   * When the error byte is not 0 the number stays 0, so those two types still receive ordinal 0
   * with the error status.
   */
  public BStatusEnum getStatusEnum(int iCc, int iOfs, int iLen, Type type) {
  	ScaIoMpFuncs func = new ScaIoMpFuncs();
  	BStatusEnum eStVal = new BStatusEnum();
  	int iVal  = 0;
  	long lVal = 0L;
  	long lMask  = 1L;
  	long lTmp = 0L;

  	if ( (iCc >= BUF_LENGTH) || (iCc == 0) ) {
      return eStVal;
    }

    if (bufErr[iCc] == -1) {eStVal.setStatus(BStatus.make(BStatus.STALE));}
  	if (bufErr[iCc] < -1)  {eStVal.setStatus(BStatus.make(BStatus.DOWN));}
    if (bufErr[iCc] == -4) {eStVal.setStatus(BStatus.make(BStatus.FAULT));}
    if (bufErr[iCc] == -5) {eStVal.setStatus(BStatus.make(BStatus.DISABLED));}

  	if (bufErr[iCc] == 0) {
      eStVal.setStatus(BStatus.make(0));
      for (int i=iLen-1; i>=0; i--) {
        lTmp = func.getPositivLong(bufAnswer[1+iOfs+i][iCc]) * lMask;
        lMask = lMask<<8;
  			lVal += lTmp;
      }
    }
    
    if (type.equals(BScaMpForcedEnum.TYPE)) {
    	eStVal.setValue(BScaMpForcedEnum.make((int) lVal));
    }
    // Example: raw 0x81 maps to 3, and raw 0x06 maps to 2.
    if (type.equals(BScaMpDamperPosEnum.TYPE)) {
    	iVal = (int) lVal;
    	// bit 7 set maps to position 3, otherwise the lower two bits are used
    	if ((iVal & 0x80) != 0) {iVal = 0x03;} else {iVal = iVal & 0x03;}
    	eStVal.setValue(BScaMpDamperPosEnum.make(iVal));
    }
    
    return eStVal;
  }

  /**
   * Reads a single bit counted from the first answer byte. Example: iOfs 10 reads row 1+10/8 = 2
   * with mask 1<<2 = 0x04.
   */
  public BStatusBoolean getStatusBoolean(int iCc, int iOfs) {
    boolean bVal  = false;
    byte iMask  = 0x01;
    int iVal  = 0;

    BStatusBoolean bStVal = new BStatusBoolean(false, BStatus.make(BStatus.STALE));

    if ( (iCc >= BUF_LENGTH) || (iCc == 0) ) {
      return bStVal;
    }

    if (bufErr[iCc] == -1) {bStVal.setStatus(BStatus.make(BStatus.STALE));}
    if (bufErr[iCc] < -1)  {bStVal.setStatus(BStatus.make(BStatus.DOWN));}
    if (bufErr[iCc] == -4) {bStVal.setStatus(BStatus.make(BStatus.FAULT));}
    if (bufErr[iCc] == -5) {bStVal.setStatus(BStatus.make(BStatus.DISABLED));}

    if (bufErr[iCc] == 0) {
      // iOfs is a bit offset: byte index iOfs/8, bit iOfs%8
      if (iOfs%8 > 0) iMask = (byte) (iMask<<(iOfs%8));

      iVal = bufAnswer[1+iOfs/8][iCc];

      if ((iVal & iMask) != 0) {
        bVal = true;
      }
      else {
        bVal = false;
      }

      bStVal = new BStatusBoolean(bVal, BStatus.make(0));
    }
    return bStVal;
  }

  /**
   * True when the iLen answer bytes starting at answer byte iOfs+1 are not all zero.
   */
  public BStatusBoolean getStatusBooleanSensor(int iCc, int iOfs, int iLen) {
    boolean bVal  = false;

	long lVal   = 0L;
    long lMask  = 1L;
    long lTmp   = 0L;


    BStatusBoolean bStVal = new BStatusBoolean(false, BStatus.make(BStatus.STALE));

    if ( (iCc >= BUF_LENGTH) || (iCc == 0) ) {
      return bStVal;
    }

    if (bufErr[iCc] == -1) {bStVal.setStatus(BStatus.make(BStatus.STALE));}
    if (bufErr[iCc] < -1)  {bStVal.setStatus(BStatus.make(BStatus.DOWN));}
    if (bufErr[iCc] == -4) {bStVal.setStatus(BStatus.make(BStatus.FAULT));}
    if (bufErr[iCc] == -5) {bStVal.setStatus(BStatus.make(BStatus.DISABLED));}

    if (bufErr[iCc] == 0) {

	  ScaIoMpFuncs func = new ScaIoMpFuncs();
  	  for (int i=iLen-1; i>=0; i--) {
  			lTmp =  func.getPositivLong(bufAnswer[1+iOfs+i][iCc]) * lMask;
  			lMask = lMask<<8;
  			lVal += lTmp;
  	  }

      if (lVal!= 0) {
        bVal = true;
      }
      else {
        bVal = false;
      }

      bStVal = new BStatusBoolean(bVal, BStatus.make(0));
    }
    return bStVal;
  }


  /**
   * Reads the second answer byte: values 1 and 2 give false, and any other value, including 0,
   * gives true.
   */
  public BStatusBoolean getStatusBooleanSwitch(int iCc) {
    boolean bVal    = false;
    int iVal        = 0;
   

    BStatusBoolean bStVal = new BStatusBoolean(false, BStatus.make(BStatus.STALE));

    if ( (iCc >= BUF_LENGTH) || (iCc == 0) ) {
      return bStVal;
    }

    if (bufErr[iCc] == -1) {bStVal.setStatus(BStatus.make(BStatus.STALE));}
    if (bufErr[iCc] < -1)  {bStVal.setStatus(BStatus.make(BStatus.DOWN));}
    if (bufErr[iCc] == -4) {bStVal.setStatus(BStatus.make(BStatus.FAULT));}
    if (bufErr[iCc] == -5) {bStVal.setStatus(BStatus.make(BStatus.DISABLED));}

    if (bufErr[iCc] == 0) {

      iVal = bufAnswer[2][iCc];

      if ((iVal == 1) || (iVal == 2)) {
        bVal = false;
      }
      else {
        bVal = true;
      }

      bStVal = new BStatusBoolean(bVal, BStatus.make(0));
    }
    return bStVal;
  }


  
  /**
   * Builds the pending relative set jobs, each sending the value as two bytes high first, so only
   * its low 16 bits are kept; 0x1234 becomes 0x12, 0x34. The count is consumed, but with no device
   * or a disabled device it stays pending for the next call.
   */
  public Vector<BScaMpJobParams> getInInvokedVector() {
    Vector<BScaMpJobParams> retVec = new Vector<BScaMpJobParams>();

    if (this.parentDev == null) {
      return retVec;
    }

    if (!parentDev.getEnabled()) {
      return retVec;
    }

    while (bufInInvoked > 0) {
      BScaMpJobParams scampInvoked = new BScaMpJobParams();

      scampInvoked.setMpAddress(parentDev.getMpAddress().getOrdinal());
      
      byte[] param = new byte[2];
      param[0] = (byte) ((bufInValue >> 8) & 0xff);
      param[1] = (byte)  (bufInValue & 0xff);
      scampInvoked.setMpParams(BBlob.make(param));
      // In every builder of this class, write jobs carry mask 4096 and poll jobs carry mask 8192.
      scampInvoked.setMpCc(BScaMpCommEnum.MP_SET_RELATIVE[0]);
      scampInvoked.setMpAnslen(0);
      scampInvoked.setDeviceNames(parentDev.getName()+";");
      scampInvoked.setMask(4096);
      retVec.add(scampInvoked);

      bufInInvoked--;
    }
    bufInInvoked = 0;
    return retVec;
  }

  /**
   * Builds the matching relative get jobs, with no parameters and the answer length taken from
   * MP_GET_RELATIVE; the count is consumed under the same rule as in getInInvokedVector.
   */
  public Vector<BScaMpJobParams> getInPollVector() {
    Vector<BScaMpJobParams> retVec = new Vector<BScaMpJobParams>();

    if (this.parentDev == null) {
      return retVec;
    }

    if (!parentDev.getEnabled()) {
      return retVec;
    }
    
    while (bufInPoll > 0) {
      BScaMpJobParams scampInvoked = new BScaMpJobParams();

      scampInvoked.setMpAddress(parentDev.getMpAddress().getOrdinal());
      scampInvoked.setMpParams(BBlob.make("".getBytes()));
      scampInvoked.setMpCc(BScaMpCommEnum.MP_GET_RELATIVE[0]);
      scampInvoked.setMpAnslen(BScaMpCommEnum.MP_GET_RELATIVE[2]);
      scampInvoked.setDeviceNames(parentDev.getName()+";");
      scampInvoked.setMask(8192);
      retVec.add(scampInvoked);

      bufInPoll--;
    }

    bufInPoll = 0;
    return retVec;
  }



  /**
   * Turns each cc with pending writes into that many jobs, each sending bufPara rows 1..count and
   * expecting the bufAnswer row 0 length, then clears the count. Jobs are built only for device
   * addresses 1..16; for other addresses the pending writes are dropped.
   */
  public Vector<BScaMpJobParams> getInvokedVector() {
    int iAddr = 0;
    BScaMpJobParams scampInvoked = null;
    Vector<BScaMpJobParams> retVec = new Vector<BScaMpJobParams>();

    if (this.parentDev == null) {
      return retVec;
    }

    if (!parentDev.getEnabled()) {
        return retVec;
      }

    for (int i=0; i < BUF_LENGTH; i++) {
      if (bufInvoked[i] > 0) {

    	for (int k = bufInvoked[i]; k > 0; k--) {    

        scampInvoked = new BScaMpJobParams();
        iAddr = parentDev.getMpAddress().getOrdinal();

        if (iAddr > 0 && iAddr < 17) {
        // check range of MP address

          	scampInvoked.setMpAddress(iAddr);
            // A count above 6 leaves zero bytes at the end, because only rows below BUF_PARAM are
            // copied.
            byte[] param = new byte[bufPara[0][i]];

	          for (int j = 1; j <= param.length; j++) {

	            if (j < BUF_PARAM) param[j-1] = bufPara[j][i];
	          }
	          scampInvoked.setMpParams(BBlob.make(param));
	          scampInvoked.setMpCc(i);
	          scampInvoked.setMpAnslen(bufAnswer[0][i]);
	          scampInvoked.setDeviceNames(parentDev.getName()+";");
	          scampInvoked.setMask(4096);
	
	          retVec.add(scampInvoked);
            }
      }
            // Cleared per cc after its jobs are built, so each queued write is sent once.
            bufInvoked[i] = 0;
     }
    }
    return retVec;
  }

  /**
   * Builds poll jobs from the current registrations without consuming them, so each call returns
   * the same jobs until points register or release. A count above one still yields one job per cc,
   * and the address rule matches getInvokedVector.
   */
  public Vector<BScaMpJobParams> getPollVector() {
    int iAddr = 0;
    Vector<BScaMpJobParams> retVec = new Vector<BScaMpJobParams>();

    if (this.parentDev == null) {
      return retVec;
    }

    if (!parentDev.getEnabled()) {
    	return retVec;
    }

    for (int i = 0; i < BUF_LENGTH; i++) {
      if (bufPoll[i] > 0) {
        BScaMpJobParams scampPoll = new BScaMpJobParams();
        iAddr = parentDev.getMpAddress().getOrdinal();

        if (iAddr > 0 && iAddr < 17) {
          // create Vector (address>0)

          byte[] param = new byte[bufPara[0][i]];

          if (i != CC_GET_DATA) {
            for (int j = 1; j <= param.length && j < BUF_PARAM; j++) {
                  param[j-1] = bufPara[j][i];
            }
            scampPoll.setMpParams(BBlob.make(param));
            scampPoll.setMpCc(i);
            scampPoll.setMpAnslen(bufAnswer[0][i]);
            scampPoll.setDeviceNames(parentDev.getName()+";");
            scampPoll.setMask(8192);

            retVec.add(scampPoll);
          }
          else {

            // one job per polled data id, id sent as two bytes
            for (int j = 0; j < BUF_ID_LENGTH; j++) {
              // The parameter array has bufPara[0][111] bytes, which is 2 after setPollId.
              // Example: id 300 is sent as 0x01, 0x2C and expects bufIdAnswer[0][300] answer
              // bytes.
              if (bufPollIds[j] == 1) {
                scampPoll = new BScaMpJobParams();

                param[0] = (byte) ((j >> 8) & 0x00ff);
                param[1] = (byte) (j & 0x00ff);

                scampPoll.setMpParams(BBlob.make(param));
                scampPoll.setMpCc(i);
                scampPoll.setMpAnslen(bufIdAnswer[0][j]);
                scampPoll.setDeviceNames(parentDev.getName()+";");
                scampPoll.setMask(8192);
                retVec.add(scampPoll);
              }
            }

          }
        }
      }
    }
    return retVec;
  }

  /**
   * Stores the outcome of one job: iErr goes to the cc error byte and, for iId in 0..511, to that
   * id's error byte. On success, answer bytes from index 1 are copied up to the stored length,
   * into the id table when iId is valid and into the cc table otherwise; bytes must hold that
   * length plus one. On failure, byte 1 becomes the id's error code.
   */
  public void setBufAnswer(int iErr, int iCc, byte[] bytes, int iId) {

    if (iCc >= BUF_LENGTH) {
      return;
    }

    bufErr[iCc] = (byte) iErr;

    if (iId > -1 && iId < BUF_ID_LENGTH) {
        bufIdErr[iId] = (byte) iErr;
    }

    if (iErr == 0) {
    	if (iId > -1 && iId < BUF_ID_LENGTH) {
    	    for (int i = 1; i <= bufIdAnswer[0][iId]; i++ ) {
    	        bufIdAnswer[i][iId] = bytes[i];
    	        bufIdErrCode[iId] = 0;
    	    }
    	}
    	else {
    	    for (int i = 1; i <= bufAnswer[0][iCc]; i++ ) {
    	    	bufAnswer[i][iCc] = bytes[i];
    	    }
    	}
  	}
    else {
    	if (iId > -1 && iId < BUF_ID_LENGTH) {
    	    bufIdErrCode[iId] = bytes[1];
    	}
    }
  }
  
  /**
   * The byte is sign-extended, so codes 128..255 come back negative.
   */
  public int getErrorCodeId(int iId) {
	  return bufIdErrCode[iId];
  }

  /**
   * Marks every cc and id reading STALE until fresh answers arrive.
   */
  public void setStale() {
    Arrays.fill(bufErr, (byte) -1);
    Arrays.fill(bufIdErr, (byte) -1);
  }

  /**
   * Every decoder reports -5 as DISABLED.
   */
  public void setDisabled() {
	Arrays.fill(bufErr, (byte) -5);
    Arrays.fill(bufIdErr, (byte) -5);
  }

  public BIcon getIcon() { return BIcon.make(BOrd.make("module://icons/x16/pointFolder.png")); }

  /**
   * Handler of the checkPolled action: invokes a checkPolled action on each direct control point
   * child that has one, then schedules the next tick if network, device and folder are still
   * enabled. Otherwise the chain ends until enabled is set again or the folder restarts.
   */
  public void doCheckPolled() {
	    BControlPoint[] cp = (BControlPoint[])this.getChildren(BControlPoint.class);
	    for (BControlPoint point : cp) {
	      Slot pollSlot = point.getSlot("checkPolled");
	      if (pollSlot != null && pollSlot.isAction()) {
	    	  point.invoke(pollSlot.asAction(), null, null);
	      }
	    }

	    if (network.getEnabled() && parentDev.getEnabled() && getEnabled()) {
	  	  // The network and the device also invoke this directly, so a pending ticket is dropped
	  	  // first to keep one chain.
	  	  if (poll != null) {poll.cancel();}
	  	  poll = Clock.schedule(this, BRelTime.make(this.getPollTime()), BScaMpPoints.checkPolled, null);
	    }
	}
  
}
