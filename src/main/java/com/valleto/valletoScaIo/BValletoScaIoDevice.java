/*
 * Base device for the SCA I/O network. It holds the terminal number and structure string that
 * address its requests, and it registers with the network's poll scheduler while it runs. doPing
 * builds a request according to the network's address mode and sends it through the network. It
 * then reads the reply's error, slice type and channel count, and passes the last two to
 * checkSliceType, which subclasses override to accept their own kind of terminal. Subclasses also
 * override getDiscoveryObjects to offer points.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;
import com.valleto.valletoScaIo.point.BValletoScaIoPointDeviceExt;
import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.poll.BINPollable;
import com.tridium.ndriver.util.SfUtil;

import java.io.IOException;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A generic network device.
 *
 */
@NiagaraType
@NiagaraProperties(
  {
    @NiagaraProperty(
      name="status",
      type="BStatus",
      defaultValue="BStatus.ok",
      facets=@Facet("SfUtil.incl(SfUtil.MGR_EDIT_READONLY)"),
      flags=75,
      override=true
    ),
    @NiagaraProperty(
      name="pollFrequency",
      type="BPollFrequency",
      defaultValue="BPollFrequency.normal"
    ),
    @NiagaraProperty(
      name="points",
      type="BValletoScaIoPointDeviceExt",
      defaultValue="new BValletoScaIoPointDeviceExt()"
    ),
    @NiagaraProperty(
      name="terminal",
      type="int",
      defaultValue="0",
      facets=@Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
    ),
    @NiagaraProperty(
      name="structure",
      type="String",
      defaultValue="\"\"",
      facets=@Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
    )
  })
public class BValletoScaIoDevice extends BNDevice implements BINPollable
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Property "enabled"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code enabled} property.
   */
  public static final Property enabled = newProperty(0,true,SfUtil.incl("ed.un"));

////////////////////////////////////////////////////////////////
// Property "status"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code status} property.
   */
  public static final Property status = newProperty(75,BStatus.ok,SfUtil.incl("ed.ro"));

////////////////////////////////////////////////////////////////
// Property "pollFrequency"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code pollFrequency} property.
   * @see com.valleto.valletoScaIo.BValletoScaIoDevice#getPollFrequency
   * @see com.valleto.valletoScaIo.BValletoScaIoDevice#setPollFrequency
   */
  public static final Property pollFrequency = newProperty(0,BPollFrequency.normal,null);
  
  public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }
  public void setPollFrequency(BPollFrequency v) { set(pollFrequency,v,null); }

////////////////////////////////////////////////////////////////
// Property "points"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code points} property.
   * @see com.valleto.valletoScaIo.BValletoScaIoDevice#getPoints
   * @see com.valleto.valletoScaIo.BValletoScaIoDevice#setPoints
   */
  public static final Property points = newProperty(0,new BValletoScaIoPointDeviceExt(),null);
  
  public BValletoScaIoPointDeviceExt getPoints() { return (BValletoScaIoPointDeviceExt)get(points); }
  public void setPoints(BValletoScaIoPointDeviceExt v) { set(points,v,null); }

////////////////////////////////////////////////////////////////
// Property "terminal"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code terminal} property.
   * @see com.valleto.valletoScaIo.BValletoScaIoDevice#getTerminal
   * @see com.valleto.valletoScaIo.BValletoScaIoDevice#setTerminal
   */
  public static final Property terminal = newProperty(0,0,SfUtil.incl("ed"));
  
  // Terminal number put into every request this class builds; a ping in address mode ordinal 2 may
  // overwrite it with the value from the reply.
  public int getTerminal() { return getInt(terminal); }
  public void setTerminal(int v) { setInt(terminal,v,null); }

////////////////////////////////////////////////////////////////
// Property "structure"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code structure} property.
   * @see com.valleto.valletoScaIo.BValletoScaIoDevice#getStructure
   * @see com.valleto.valletoScaIo.BValletoScaIoDevice#setStructure
   */
  public static final Property structure = newProperty(0,"",SfUtil.incl("ed"));
  
  // Structure string sent in ordinal-2 pings and compared with the reply's structure in ordinal-1
  // pings.
  public String getStructure() { return getString(structure); }
  public void setStructure(String v) { setString(structure,v,null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.valleto.valletoScaIo.BValletoScaIoDevice.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   
  @Override
  public Type getNetworkType(){ return BValletoScaIoNetwork.TYPE; }

  // The device subscribes to the network's poll scheduler here and unsubscribes in stopped, so it
  // stays in the poll list only while the component runs.
  @Override
  public void started() throws Exception{
    getValletoScaIoNetwork().getPollScheduler().subscribe(this);
  }
  
  @Override
  public void stopped() throws Exception{
    getValletoScaIoNetwork().getPollScheduler().unsubscribe(this);
  }  
  
  /**
   * Get discovery objects.
   * @param prefs discovery preferences
   * @return discovery objects
   */
  public BINDiscoveryObject[] getDiscoveryObjects(final BNDiscoveryPreferences prefs){
    // An empty array, so a device of this base type offers no points to discover.
    return new BINDiscoveryObject[0];
  }
  
  /**
   * Check slice type on the device.
   * @param sliceType slice type
   * @param numCh number of channels
   * @return true when sliceType is valid for this device
   */
  public boolean checkSliceType(final int sliceType, final int numCh){
    // Because this returns false, any error-free ping reply on a plain base device ends with
    // configFail "Wrong terminal type".
    return false;
  }
  
  /**
   * Send ping.
   */
  @Override
  public void doPing(){
    ValletoScaIoMessageResp resp=null;
    // Read once and used both to build the request and to pick how the reply is judged, so both
    // steps follow the same mode.
    final BAddressModeEnum addressMode=getValletoScaIoNetwork().getAddressMode();
    
    try
    {
      ValletoScaIoMessageReq req=null;
      // Ordinal 1 and the default both build a request with five zero fields and differ only in
      // the final code (0x24 versus 0x19). Ordinal 2 sends the structure string in place of those
      // fields, with code 0x25.
      switch(addressMode.getOrdinal()){
        case 1:
          req=new ValletoScaIoMessageReq(getValletoScaIoNetwork().getAddress(),getTerminal(),0,0,0,0,0,0x24);
          break;
        case 2:
          req=new ValletoScaIoMessageReq(getValletoScaIoNetwork().getAddress(),getTerminal(),getStructure(),0x25);
          break;
        default:
          req=new ValletoScaIoMessageReq(getValletoScaIoNetwork().getAddress(),getTerminal(),0,0,0,0,0,0x19);
          break;
      }
      
      resp=(ValletoScaIoMessageResp)getValletoScaIoNetwork().sendRequest(req);
      if(resp==null) throw new IOException("No response");
    }
    catch(final Throwable any){
      // Any failure while building or sending, including a null reply, counts as a failed ping and
      // returns before the reply is read.
      pingFail(any.getMessage());
      return;
    }
    
    // An error reply still shows that the terminal answered, so the ping is marked ok while
    // configuration is marked failed.
    if(resp.getError()!=0) {
      configFail("Terminal not available");
      pingOk(); 
      return;
    }
    
    // low word: slice type, high word: number of channels
    final int sliceType=(int)resp.getLValue() & 0xFFFF;  
    // The cast comes before the arithmetic shift. An lValue of 0x00100008 gives numCh 16 and
    // sliceType 0x08, which BValletoScaIoDi16 accepts; a set top bit would make numCh negative.
    final int numCh=(int)resp.getLValue() >> 16;
    
    // A wrong kind of terminal still counts as reachable, so pingOk follows configFail.
    if(!checkSliceType(sliceType,numCh)){
      configFail("Wrong terminal type");
      pingOk();
      return;
    }else
    {
      switch(addressMode.getOrdinal()){
        case 1:
          // In ordinal 1 the reply's structure must equal the configured one, and a mismatch fails
          // both configuration and ping.
          if(resp.getStructure().equals(getStructure())){
            configOk();
            pingOk();
          }else{
            configFail("Wrong structure: "+resp.getStructure());
            pingFail("Wrong structure: "+resp.getStructure());
          }
          break;
        case 2:
          // In ordinal 2 the fValue, truncated to int, is taken as the terminal number. A positive
          // value passes configuration and is copied into the terminal property when it differs,
          // so later requests use it. Zero or below fails configuration, but the ping still counts
          // as ok.
          final int respTerminal=(int)resp.getFValue();
          if (respTerminal>0) {
            configOk();
            if (respTerminal != getTerminal()){
              setTerminal(respTerminal);
            }
          } else {
            configFail("No terminal at this structure");
          }
          pingOk();
          break;
        default:
          configOk();
          pingOk();
          break;
      }
    }
  }
  
  /**
   * Send poll.
   */
  @Override
  public void doPoll(){
    
  }

  /**
   * Get SCA I/O network.
   * @return SCA I/O network.
   */
  public final BValletoScaIoNetwork getValletoScaIoNetwork(){
    // Casts the network found above this device; isParentLegal limits parents to the SCA I/O
    // network or its folders, so in a valid tree the cast matches.
    return (BValletoScaIoNetwork)getNetwork();
  }

  @Override
  public boolean isParentLegal(final BComponent c){
    // Allows placement directly under the network or inside a device folder, and nowhere else.
    return c instanceof BValletoScaIoNetwork || c instanceof BValletoScaIoDeviceFolder; 
  }
  
  // Tells the driver framework which discovery leaf type and proxy extension type this device's
  // points use.
  @Override
  public javax.baja.sys.Type getPointDiscoveryLeafType(){
    return BValletoScaIoPointDiscoveryLeaf.TYPE;
  }
  
  @Override
  public javax.baja.sys.Type getProxyExtType(){
    return BValletoScaIoProxyExt.TYPE;
  }
  
  /**
   * IO restarted notification.
   */
  public void onIoRestart(){
    //po potrebe nadgradi v potomcu
  }
}
