/*
 * Binds a control point to one channel of an IO terminal and moves its values over the network. On
 * start the point is classified into an ioType based on the device class and the kind of parent
 * point. That stored ioType then picks the command number, the channel numbering, how a write
 * request is built and how a response is decoded. Reads subscribe to the network's poll scheduler
 * and go through doPoll into readIn. Writes build a request from a copy of the write value and
 * send it on the network's write worker. Response error bits become text through getErrorText.
 */
package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoAi2;
import com.valleto.valletoScaIo.BValletoScaIoAi4;
import com.valleto.valletoScaIo.BValletoScaIoAi4EcoAmp;
import com.valleto.valletoScaIo.BValletoScaIoAi4EcoOhm;
import com.valleto.valletoScaIo.BValletoScaIoAi4EcoTemp;
import com.valleto.valletoScaIo.BValletoScaIoAi4EcoVolt;
import com.valleto.valletoScaIo.BValletoScaIoAi8;
import com.valleto.valletoScaIo.BValletoScaIoAo1;
import com.valleto.valletoScaIo.BValletoScaIoAo2;
import com.valleto.valletoScaIo.BValletoScaIoAo4;
import com.valleto.valletoScaIo.BValletoScaIoAo4EcoAmp;
import com.valleto.valletoScaIo.BValletoScaIoAo4EcoVolt;
import com.valleto.valletoScaIo.BValletoScaIoAo8;
import com.valleto.valletoScaIo.BValletoScaIoDali;
import com.valleto.valletoScaIo.BValletoScaIoDevice;
import com.valleto.valletoScaIo.BValletoScaIoDi1;
import com.valleto.valletoScaIo.BValletoScaIoDi16;
import com.valleto.valletoScaIo.BValletoScaIoDi2;
import com.valleto.valletoScaIo.BValletoScaIoDi32;
import com.valleto.valletoScaIo.BValletoScaIoDi4;
import com.valleto.valletoScaIo.BValletoScaIoDi8;
import com.valleto.valletoScaIo.BValletoScaIoDi8S0;
import com.valleto.valletoScaIo.BValletoScaIoDo1;
import com.valleto.valletoScaIo.BValletoScaIoDo16;
import com.valleto.valletoScaIo.BValletoScaIoDo2;
import com.valleto.valletoScaIo.BValletoScaIoDo32;
import com.valleto.valletoScaIo.BValletoScaIoDo4;
import com.valleto.valletoScaIo.BValletoScaIoDo8;
import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.BValletoScaIoTemp2;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;
import com.tridium.driver.util.DrUtil;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.ndriver.util.SfUtil;

import java.io.IOException;
import java.util.logging.Level;

import javax.baja.control.BIWritablePoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.point.BDefaultProxyConversion;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties
({
  // channel is the user-facing number. get0Channel turns it into the number sent on the wire,
  // which starts at 1 for most io types and at 0 for the DALI types.
  @NiagaraProperty(
    name = "channel",
    type = "int",
    defaultValue = "0",
    facets = {@Facet( "SfUtil.incl(SfUtil.MGR_EDIT)" )}
  ),
  @NiagaraProperty(
    name = "pollFrequency",
    type = "BPollFrequency",
    defaultValue = "BPollFrequency.normal"
  ),
  @NiagaraProperty(
    name = "ioType",
    type = "int",
    defaultValue = "-1",
    facets = {@Facet( "SfUtil.incl(SfUtil.MGR_UNSEEN)" )},
    flags = 4
  ),
  @NiagaraProperty(
    name = "sliceType",
    type = "int",
    defaultValue = "0",
    facets = {@Facet( "SfUtil.incl(SfUtil.MGR_UNSEEN)" )},
    flags = 5
  )
})
public class BValletoScaIoProxyExt extends BProxyExt implements BINPollable
{
  public BValletoScaIoProxyExt()
  {

  }
 
/*+----------+
  | enabled  |
  +----------+*/
 
  public static final Property enabled = newProperty( 0, true, SfUtil.incl("ed.un") );

/*+------------+
  | conversion |
  +------------+*/

  public static final Property conversion = newProperty
  ( 
    0, BDefaultProxyConversion.DEFAULT, 
    BFacets.make( BFacets.make( BFacets.make( "fieldEditor", "driver:ProxyConversionFE"),
                                BFacets.make( "uxFieldEditor", "driver:ProxyConversionEditor") ),
                  SfUtil.incl("ed.un") ) 
  );
 
/*+---------+
  | channel |
  +---------+*/

  public static final Property channel  = newProperty( 0, 0, SfUtil.incl("ed") );
     
  public int getChannel(){ return getInt(channel); }
  public void setChannel(int v){ setInt(channel, v, null); }
  
  /*+----------------+
  | pollFrequency  |
  +----------------+*/

public static final Property pollFrequency = newProperty(0, BPollFrequency.normal, null);

public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

/*+------------+
  | ioType     |
  +------------+*/
  
  public static final Property ioType = newProperty(4, -1, SfUtil.incl("un") );

  // -1 is the default and marks a point that has not been classified. started replaces it once,
  // and the stored code is then reused on later starts.
  public int getIoType() { return getInt(ioType); }
  public void setIoType(int v) { setInt(ioType, v, null); }
  
/*+------------+
  | sliceType  |
  +------------+*/
  
  public static final Property sliceType = newProperty(5, 0, SfUtil.incl("un") );

  public int getSliceType() { return getInt(sliceType); }
  public void setSliceType(int v) { setInt(sliceType, v, null); }
  
/*+------------+
  | type       |
  +------------+*/

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExt.class);
  

  // IO type codes kept in the ioType property. Each code selects the command in getCmd, the send
  // interval in doPoll, the value decoding in readIn and the request layout in makeRequest.
  // started assigns neither S0Time nor DALI_CMD.
  public static final int IO_TYPE_DI          = 0;
  public static final int IO_TYPE_DO          = 1;
  public static final int IO_TYPE_AI          = 2;
  public static final int IO_TYPE_AO_VOLT     = 3;
  public static final int IO_TYPE_S0Count     = 4;
  public static final int IO_TYPE_S0Time      = 5;
  public static final int IO_TYPE_DALI_B      = 6;
  public static final int IO_TYPE_DALI_OCC    = 7;
  public static final int IO_TYPE_DALI_LUX    = 8;
  public static final int IO_TYPE_DALI_CMD    = 9;
  public static final int IO_TYPE_AO_AMP      = 10;
  public static final int IO_TYPE_AI_VOLT     = 11;
  public static final int IO_TYPE_AI_AMP      = 12;
  public static final int IO_TYPE_AI_TEMP     = 13;
  public static final int IO_TYPE_AI_OHM      = 14;
  
  // Bit masks that can be OR-ed together in a response error word. Zero means success, and
  // getErrorText turns any other combination into a comma-separated list.
  public static final int IO_ERR_NONE             = 0x0000;
        /** Value overrange */
  public static final int IO_ERR_OVERRANGE        = 0x0001;
        /** broken wire */
  public static final int IO_ERR_BROKEN_WIRE      = 0x0002;
        /** no value */
  public static final int IO_ERR_NO_VAL           = 0x0004;
        /** invalid config */
  public static final int IO_ERR_INVALID_CFG      = 0x0010;
        /** error in VDD */
  public static final int IO_ERR_SUPPLY_FAIL      = 0x0020;
        /** module broken */
  public static final int IO_ERR_DEVICE_BROKEN    = 0x0040;
        /** value below range */
  public static final int IO_ERR_UNDERRANGE       = 0x0080;
        /** error in BUS */
  public static final int IO_ERR_IBS_FAIL         = 0x0100;
        /** Module is starting up */
  public static final int IO_ERR_NOT_READY        = 0x0200;
        /** unspecified error */
  public static final int IO_ERR_UNSPECIFIC       = 0x0400;
        /** Ballast does not respond */
  public static final int IO_ERR_BALLAST_NO_RESP  = 0x0800;
        /** Ballasts Error Bit is set */
  public static final int IO_ERR_BALLAST_FAIL     = 0x1000;
        /** Lamp fails */
  public static final int IO_ERR_LAMP_FAIL        = 0x2000;
        /** connected periphery does not work properly */
  public static final int IO_ERR_PF               = 0x4000;
        /** wrong Slice */
  public static final int IO_ERR_WRONG_SLICE      = 0x10000;
        /** wrong channel */
  public static final int IO_ERR_WRONG_CHANNEL    = 0x20000;
        /** wrong command */
  public static final int IO_ERR_WRONG_COMMAND    = 0x40000;
        /** wrong value */
  public static final int IO_ERR_WRONG_VALUE      = 0x80000;
        /** command has been overridden by other slice */
  public static final int IO_ERR_OVERRIDDEN       = 0x100000;
        /** priority error */
  public static final int IO_ERR_PRIO             = 0x200000;
        /** inits detected; not available */
  public static final int IO_ERR_BLOCKED          = 0x400000;

        
/*-----------------------------------------------------------
Miscellaneous
-----------------------------------------------------------*/
  public void started() throws Exception
  {
    // Classification runs only while ioType still holds its -1 default, so a value stored earlier
    // or set by hand is never overwritten here.
    if( getIoType() == -1)
    {
      // The device is the nearest ancestor of the device type. The instanceof chain below tests
      // its concrete class, and the first matching branch wins.
      BValletoScaIoDevice device = getBValletoScaIoDevice();
      // Set DI before testing the device class, so a device matching no branch keeps DI and is
      // not reclassified on every start.
      setIoType(IO_TYPE_DI);
      
      if( device instanceof BValletoScaIoDi1
          || device instanceof BValletoScaIoDi2
          || device instanceof BValletoScaIoDi4
          || device instanceof BValletoScaIoDi8
          || device instanceof BValletoScaIoDi16
          || device instanceof BValletoScaIoDi32)
      {
        setIoType(IO_TYPE_DI);
      }
      else if(device instanceof BValletoScaIoDo1
         || device instanceof BValletoScaIoDo2
         || device instanceof BValletoScaIoDo4
         || device instanceof BValletoScaIoDo8
         || device instanceof BValletoScaIoDo16
         || device instanceof BValletoScaIoDo32)
      {
        setIoType(IO_TYPE_DO);
      }
      else if (device instanceof BValletoScaIoAi2
          || device instanceof BValletoScaIoAi4 
          || device instanceof BValletoScaIoAi8 
          ||device instanceof BValletoScaIoTemp2)
      {
        setIoType(IO_TYPE_AI);
      }
      else if (device instanceof BValletoScaIoAi4EcoVolt)
      {
        setIoType(IO_TYPE_AI_VOLT);
      }
      else if (device instanceof BValletoScaIoAi4EcoAmp)
      {
        setIoType(IO_TYPE_AI_AMP);
      }
      else if (device instanceof BValletoScaIoAi4EcoTemp)
      {
        setIoType(IO_TYPE_AI_TEMP);
      }
      else if (device instanceof BValletoScaIoAi4EcoOhm)
      {
        setIoType(IO_TYPE_AI_OHM);
      }
      else if (device instanceof BValletoScaIoAo1
            || device instanceof BValletoScaIoAo2
            || device instanceof BValletoScaIoAo4
            || device instanceof BValletoScaIoAo8
            || device instanceof BValletoScaIoAo4EcoVolt)
      {
        setIoType(IO_TYPE_AO_VOLT);
      }
      else if (device instanceof BValletoScaIoAo4EcoAmp)
      {
        setIoType(IO_TYPE_AO_AMP);
      }
      else if (device instanceof BValletoScaIoDi8S0)
      {
        // On this device the point kind decides the type: a numeric parent point reads as S0Count,
        // and any other point reads as a plain DI.
        if( getNavParent() instanceof BNumericPoint) 
        {
          setIoType(IO_TYPE_S0Count);
        }
        else
        {
          setIoType(IO_TYPE_DI);
        }
      }
      else if (device instanceof BValletoScaIoDali)
      {
        // BNumericWritable must be tested before BNumericPoint because a numeric writable is also
        // a numeric point. With the order swapped, writable DALI points would be classed as LUX
        // instead of DALI_B.
        if( getNavParent() instanceof BNumericWritable) 
        {
          setIoType(IO_TYPE_DALI_B);
        }
        else if( getNavParent() instanceof BNumericPoint) 
        {
          setIoType(IO_TYPE_DALI_LUX);
        }
        else 
        {
          setIoType(IO_TYPE_DALI_OCC);
        }
      }
    }
  }
  
  // The cast assumes the proxy sits under a BValletoScaIoNetwork. A different network type makes
  // this throw ClassCastException.
  public final BValletoScaIoNetwork getValletoScaIoNetwork()
  {
    return (BValletoScaIoNetwork) getNetwork();
  }

  public final BValletoScaIoDevice getBValletoScaIoDevice()
  {
    return (BValletoScaIoDevice) DrUtil.getParent(this, BValletoScaIoDevice.TYPE);
  }

  public final BValletoScaIoPointDeviceExt getValletoScaIoPointDeviceExt()
  {
    return (BValletoScaIoPointDeviceExt) getDeviceExt();
  }
  
 

  public void readSubscribed(Context cx) throws Exception
  {
    // DALI_B channels 64 and up are not polled, because getMode makes them writeonly. Subscribing
    // and unsubscribing are both skipped, so the scheduler never sees them.
    if(getIoType() == IO_TYPE_DALI_B && get0Channel() >= 64) return;
    BValletoScaIoNetwork net = getValletoScaIoNetwork();
    if(net != null)
    {
      // The point is registered with the scheduler for periodic polls. The immediate doPoll then
      // gives it a value without waiting a full cycle. Nothing happens when no network is found.
      net.getPollScheduler().subscribe(this);
      doPoll();
      net.log().log(Level.FINEST, "Sub <{0}>", this);
    }
  }

  public void readUnsubscribed(Context cx) throws Exception
  {
    if(getIoType() == IO_TYPE_DALI_B && get0Channel() >= 64) return;
    BValletoScaIoNetwork net = getValletoScaIoNetwork();
    if(net != null)
    {
      net.getPollScheduler().unsubscribe(this);
      net.log().log(Level.FINEST, "Unsub <{0}>", this);
    }
  } 

  // Wire channel number. DALI types pass the channel through unchanged, and every other type
  // subtracts one. For example, channel 1 of a DI is sent as 0, and a non-DALI channel left at 0
  // is sent as -1.
  public int get0Channel()
  {
    switch(getIoType())
    { 
      case IO_TYPE_DALI_B:     return getChannel();
      case IO_TYPE_DALI_OCC:   return getChannel();
      case IO_TYPE_DALI_LUX:   return getChannel();
      case IO_TYPE_DALI_CMD:   return getChannel();
      default:                 return getChannel()-1;
    }
  }
  
  // Maps ioType to the read command number carried by the poll request. AI and AI_OHM share a
  // command, and an unclassified or unknown type yields 0.
  public int getCmd()
  {
    switch(getIoType())
    { 
      case IO_TYPE_DO:         return 8;
      case IO_TYPE_DI:         return 7;
      case IO_TYPE_AI:         return 9;
      case IO_TYPE_AO_VOLT:    return 14;
      case IO_TYPE_S0Count:    return 15;
      case IO_TYPE_S0Time:     return 16;
      case IO_TYPE_DALI_B:     return 18;
      case IO_TYPE_DALI_OCC:   return 19;
      case IO_TYPE_DALI_LUX:   return 20;
      case IO_TYPE_DALI_CMD:   return 21;
      case IO_TYPE_AO_AMP:     return 34;
      case IO_TYPE_AI_VOLT:    return 10;
      case IO_TYPE_AI_AMP:     return 11;
      case IO_TYPE_AI_TEMP:    return 13;
      case IO_TYPE_AI_OHM:     return 9;
      
      default:                 return 0;
    }
  }
  
  // Last argument of the poll request. It is non-final, so a subclass can supply a different value
  // than 0.
  public int getHoldParam() { return 0; }

        
  // One synchronous read. The request carries the terminal, the wire channel, the poll cycle plus
  // 1000 ms, a per-type minimum interval and the read command. The response's error word and
  // values are handed to readIn with forceUpdate true.
  public void doPoll()    
  {
    BValletoScaIoNetwork net = getValletoScaIoNetwork();
    BIpAddress ipAddress = net.getAddress();
    int terminal = getBValletoScaIoDevice().getTerminal();
    int _0Channel = get0Channel();

    long pollCycle = 0;
    // The poll frequency ordinal picks a scheduler rate: 0 uses the fast rate, 1 the normal rate
    // and anything else the slow rate. For example, a 5000 ms rate goes into the request as 6000.
    switch(getPollFrequency().getOrdinal())
    { 
      case 0:   pollCycle = net.getPollScheduler().getFastRate().getMillis(); break;
      case 1:   pollCycle = net.getPollScheduler().getNormalRate().getMillis(); break;
      default:  pollCycle = net.getPollScheduler().getSlowRate().getMillis(); break;
    }
    // Binary-style types (DI, DO, DALI_OCC, DALI_CMD) use 100 ms. DALI_B uses 2000 ms, and all
    // other types keep the 1000 ms default.
    long minSendT = 1000;
    switch(getIoType())
    {
      case IO_TYPE_DI:         minSendT = 100; break;
      case IO_TYPE_DO:         minSendT = 100; break;
      case IO_TYPE_DALI_OCC:   minSendT = 100; break;
      case IO_TYPE_DALI_CMD:   minSendT = 100; break;
      case IO_TYPE_DALI_B:     minSendT = 2000; break;
    }
    try
    {
      ValletoScaIoMessageReq req = new ValletoScaIoMessageReq(ipAddress, terminal, _0Channel, (int)pollCycle + 1000, (int)minSendT, 0, 0d, getCmd(), getHoldParam());
      ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp)net.sendRequest(req);
      // A missing response is turned into an exception so that the catch below marks the point
      // failed, the same as a network error.
      if( resp == null) throw new IOException("no response");
      readIn(resp.getError(), resp.getLValue(), resp.getFValue(), true);
    }
    catch(Exception e) 
    { 
      readFail(e.getMessage()); 
      net.log().severe("Could not read " + getParent().getName() + " " + e.getMessage());
    }
  }
  
  // Decodes one response into the point's read value. Error 0 reports ok through readOk. Any other
  // error stores the raw value and then fails the read with the decoded error text. Binary types
  // treat any nonzero lValue as true, and counter types use lValue as a number.
  public void readIn(long lError, long lValue, double fValue, boolean forceUpdate)
  {
    if(lError == IO_ERR_NONE)
    {
      switch(getIoType())
      { 
        case IO_TYPE_DI:         readOk(new BStatusBoolean(lValue != 0, BStatus.ok)); break;
        case IO_TYPE_DO:         readOk(new BStatusBoolean(lValue != 0, BStatus.ok)); break;
        case IO_TYPE_DALI_OCC:   readOk(new BStatusBoolean(lValue != 0, BStatus.ok)); break;
        case IO_TYPE_S0Count:    readOk(new BStatusNumeric(lValue, BStatus.ok)); break;
        case IO_TYPE_S0Time:     readOk(new BStatusNumeric(lValue , BStatus.ok)); break;
        // DALI_CMD drops the low 8 bits of the returned word. For example, 0x0305 is read as 3.
        case IO_TYPE_DALI_CMD:   readOk(new BStatusNumeric(lValue >> 8, BStatus.ok)); break;
        case IO_TYPE_AO_VOLT:    readOk(new BStatusNumeric(fValue , BStatus.ok)); break;
        case IO_TYPE_DALI_B:     readOk(new BStatusNumeric(fValue , BStatus.ok)); break;
        case IO_TYPE_AO_AMP:     readOk(new BStatusNumeric(fValue , BStatus.ok)); break;
        case IO_TYPE_AI: 
        case IO_TYPE_DALI_LUX:
        case IO_TYPE_AI_VOLT:    
        case IO_TYPE_AI_AMP:      
        case IO_TYPE_AI_TEMP:     
        case IO_TYPE_AI_OHM:     
          { 
            // analog inputs skip small changes below updateOnDelta unless forced
            BStatusNumeric outVal = (BStatusNumeric)getReadValue();
            // Only BValletoScaIoProxyExtAi has a delta, and the earlier tests short-circuit before
            // the cast. A value is taken when the read is forced, when the previous value was not
            // ok, or when it changed by at least updateOnDelta. With a delta of 0.5 and an old
            // value of 20.0, 20.3 is skipped and 20.5 is taken.
            if(this instanceof BValletoScaIoProxyExtAi == false
               || forceUpdate == true
              || outVal.getStatus().isOk() == false
              || !(Math.abs(outVal.getValue() - fValue) < ((BValletoScaIoProxyExtAi)this).getUpdateOnDelta()))
            {
              readOk(new BStatusNumeric(fValue, BStatus.ok));
            }
            break;
          }
        // An ioType without a decoding, such as the unclassified -1, fails the read even though
        // the device reported no error.
        default:                 readFail("unsupported"); break;
      } 
    }
    else
    {
      switch(getIoType())
      { 
        // In the error branch the value still reaches the point through setReadValue. The failure
        // status is then applied by readFail after the switch.
        case IO_TYPE_DI:         setReadValue(new BStatusBoolean(lValue != 0)); break;
        case IO_TYPE_DO:         setReadValue(new BStatusBoolean(lValue != 0)); break;
        case IO_TYPE_DALI_OCC:   setReadValue(new BStatusBoolean(lValue != 0)); break;
        case IO_TYPE_S0Count:    setReadValue(new BStatusNumeric(lValue)); break;
        case IO_TYPE_S0Time:     setReadValue(new BStatusNumeric(lValue)); break;
        case IO_TYPE_DALI_CMD:   setReadValue(new BStatusNumeric(lValue >> 8)); break;
        case IO_TYPE_AO_VOLT:    setReadValue(new BStatusNumeric(fValue)); break;
        case IO_TYPE_DALI_B:     setReadValue(new BStatusNumeric(fValue)); break;
        case IO_TYPE_AO_AMP:     setReadValue(new BStatusNumeric(fValue)); break;
        case IO_TYPE_AI: 
        case IO_TYPE_DALI_LUX:
        case IO_TYPE_AI_VOLT:    
        case IO_TYPE_AI_AMP:      
        case IO_TYPE_AI_TEMP:     
        case IO_TYPE_AI_OHM:     
          { 
            BStatusNumeric outVal = (BStatusNumeric)getReadValue();
            if(this instanceof BValletoScaIoProxyExtAi == false
               || forceUpdate == true
               || outVal.getStatus().isFault() == false 
               || !(Math.abs(outVal.getValue() - fValue) < ((BValletoScaIoProxyExtAi)this).getUpdateOnDelta()))
            {
              setReadValue(new BStatusNumeric(fValue));
            }
            break;
          }
        default: 
      } 
      // This runs for every io type in the error branch, including types that fell through the
      // empty default. The int cast keeps only the low 32 bits of the error word.
      readFail(getErrorText((int)lError));
    }
  }
  
  // Builds the write request from the value to write. A null status sends command 26 with zero
  // values, whatever the io type. Otherwise DO sends 1 or 0 as an integer, S0Count sends the
  // numeric truncated to a long, and the analog and DALI_B types send the double.
  protected ValletoScaIoMessageReq makeRequest(BStatusValue out) throws IOException 
  {
    BIpAddress ipAddress = getValletoScaIoNetwork().getAddress();
    int terminal = getBValletoScaIoDevice().getTerminal();
    int _0Channel = get0Channel();

    if ( out.getStatus().isNull() )
    {
      return new ValletoScaIoMessageReq(ipAddress, terminal, _0Channel, 0, 0, 0, 0d, 26);
    }
    else 
    {
      switch(getIoType())
      { 
        case IO_TYPE_DO:         
          { 
            boolean val = ((BStatusBoolean)out).getBoolean();
            return new ValletoScaIoMessageReq(ipAddress, terminal, _0Channel, 0, 0, val ? 1 : 0, 0d, 1);
          }
        case IO_TYPE_AO_VOLT:    
          { 
            double val = ((BStatusNumeric)out).getNumeric();
            return new ValletoScaIoMessageReq(ipAddress, terminal, _0Channel, 0, 0, 0, val, 2);
          }
        case IO_TYPE_DALI_B:     
          { 
            double val = ((BStatusNumeric)out).getNumeric();
            return new ValletoScaIoMessageReq(ipAddress, terminal, _0Channel, 0, 0, 0, val, 4);
          }
        case IO_TYPE_AO_AMP:     
          { 
            double val = ((BStatusNumeric)out).getNumeric();
            return new ValletoScaIoMessageReq(ipAddress, terminal, _0Channel, 0, 0, 0, val, 33);
          }
        case IO_TYPE_S0Count:    
          { 
            long val = (long)((BStatusNumeric)out).getNumeric();
            return new ValletoScaIoMessageReq(ipAddress, terminal, _0Channel, 0, 0, val, 0d, 3);
          }
        default:            
          // Types with no write form, such as DI or the AI types, throw here. write catches this
          // on the calling thread and returns false.
          throw new IOException("unsupported");
      } 
    }     
  }
  
  // Returns false for read-only points. A point in fault is first reset with writeReset. The
  // request is built on the calling thread, so build errors are reported at once. Sending and
  // confirming happen later on the network's write worker, and true is returned once the job is
  // posted, before the device has answered.
  public boolean write(Context cx) throws Exception
  {
    if(getMode() == BReadWriteMode.readonly) return false;
    
    if(getStatus() == BStatus.fault) writeReset();
    
    try 
    { 
      // The worker works on a snapshot, so a newer write value that arrives before the job runs
      // does not change what is sent or confirmed.
      final BStatusValue outCopy = (BStatusValue)getWriteValue().newCopy(); 
      final ValletoScaIoMessageReq req = makeRequest(outCopy);
      getValletoScaIoNetwork().getWriteWorker().post(() ->
      {
        BValletoScaIoNetwork network = getValletoScaIoNetwork();
        try 
        { 
          ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp)network.sendRequest(req);
          if(resp == null) throw new IOException("no response");
          // An overridden result still counts as a successful write, since the device accepted the
          // command. Any other nonzero error fails the write with its decoded text.
          if(resp.getError() == 0 || resp.getError() == IO_ERR_OVERRIDDEN)      
          {
            writeOk(outCopy);
          }
          else 
          {
            // The attempted value is stored as the write value before the failure is reported, so
            // the point shows what was sent.
            setWriteValue(outCopy);
            writeFail(getErrorText((int)resp.getError()));
          }
        }
        catch(Exception e1)     
        { 
          writeFail("Write failure: " + e1.getMessage());
          network.log().log(Level.SEVERE, "Write failed for {0} {1}", new Object[]{ getParent().getName(), e1.getMessage()});
        }
      });
    }
    catch(Exception e2) 
    { 
      writeFail("Post failure: " + e2.getMessage());
      getValletoScaIoNetwork().log().log(Level.SEVERE, "Post write failed for {0} {1}", new Object[]{ getParent().getName(), e2.getMessage()});
      return false;
    }
    return true;
  }
  
  public Type getDeviceExtType()
  {
    return BValletoScaIoPointDeviceExt.TYPE;
  }

  /**
   * Gets the mode (read or write).
   * @see BReadWriteMode
   */
  public BReadWriteMode getMode()
  {
    // A writable parent point gives readWrite, except DALI_B on channel 64 or above, which is
    // writeonly and is therefore skipped by the subscription methods. A non-writable parent point
    // is readonly, and write then returns false.
    return (getParentPoint() instanceof BIWritablePoint) ? ((getIoType() == IO_TYPE_DALI_B && get0Channel() >= 64)? BReadWriteMode.writeonly : BReadWriteMode.readWrite) : BReadWriteMode.readonly;
  }
  // These four checks look at the parent point's current out value type, not at ioType, so they
  // follow whatever kind of point the proxy is attached to.
  public boolean isBoolean() { return getParentPoint().getOutStatusValue() instanceof BStatusBoolean; }
  public boolean isNumeric() { return getParentPoint().getOutStatusValue() instanceof BStatusNumeric; }
  public boolean isString() { return getParentPoint().getOutStatusValue() instanceof BStatusString; }
  public boolean isEnum() { return getParentPoint().getOutStatusValue() instanceof BStatusEnum; }
  
  // Each set bit appends a phrase followed by ", ", and the final separator is cut off. For
  // example, 0x0003 gives "overrange, broken wire". Bits with no phrase, such as 0x0008 alone,
  // give "unknown error: 8".
  public static String getErrorText(int err)
  {
    if(err == 0) return "ok";
    StringBuilder sb = new StringBuilder("");
    if( (err & IO_ERR_OVERRANGE) != 0) sb.append("overrange, ");
    if( (err & IO_ERR_BROKEN_WIRE) != 0) sb.append("broken wire, ");
    if( (err & IO_ERR_NO_VAL) != 0) sb.append("no value, ");
    if( (err & IO_ERR_INVALID_CFG) != 0) sb.append("invalid config, ");
    if( (err & IO_ERR_SUPPLY_FAIL) != 0) sb.append("supply failure, ");
    if( (err & IO_ERR_DEVICE_BROKEN) != 0) sb.append("device broken, ");
    if( (err & IO_ERR_UNDERRANGE) != 0) sb.append("underrange, ");
    if( (err & IO_ERR_IBS_FAIL) != 0) sb.append("ibs failure, ");
    if( (err & IO_ERR_NOT_READY) != 0) sb.append("not ready, ");
    if( (err & IO_ERR_UNSPECIFIC) != 0) sb.append("unspecified error, ");
    if( (err & IO_ERR_BALLAST_NO_RESP) != 0) sb.append("ballast no response, ");
    if( (err & IO_ERR_BALLAST_FAIL) != 0) sb.append("ballast failure, ");
    if( (err & IO_ERR_LAMP_FAIL) != 0) sb.append("lamp failure, ");
    if( (err & IO_ERR_PF) != 0) sb.append("periphery failure, ");
    if( (err & IO_ERR_WRONG_SLICE) != 0) sb.append("invalid terminal, ");
    if( (err & IO_ERR_WRONG_CHANNEL) != 0) sb.append("invalid channel, ");
    if( (err & IO_ERR_WRONG_COMMAND) != 0) sb.append("invalid command, ");
    if( (err & IO_ERR_WRONG_VALUE) != 0) sb.append("invalid value, ");
    if( (err & IO_ERR_OVERRIDDEN) != 0) sb.append("overridden, ");
    if( (err & IO_ERR_PRIO) != 0) sb.append("invalid priority, ");
    if( (err & IO_ERR_BLOCKED) != 0) sb.append("init detected, ");
    // Every phrase is longer than two characters, so a length above 2 means at least one bit
    // matched and only the trailing separator is removed.
    if(sb.length() > 2) sb.setLength(sb.length()-2); else sb.append("unknown error: " + err);
    return sb.toString();
  }

  

}
