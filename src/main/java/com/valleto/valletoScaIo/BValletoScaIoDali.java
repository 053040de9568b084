package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.message.ValletoScaIoMessageRawReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageRawResp;
import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryGroup;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import java.io.IOException;
import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * The DALI network device.
 *
 */
@NiagaraType
@NiagaraAction
(
  name="sendRaw",
  parameterType="BBlob",
  defaultValue="BBlob.DEFAULT",
  flags=6
)
@NiagaraTopic
(
  name="recvdRaw",
  eventType="BBlob",
  flags=4
)
public class BValletoScaIoDali extends BValletoScaIoDevice
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Action "sendRaw"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code sendRaw} action.
   * @see com.valleto.valletoScaIo.BValletoScaIoDali#sendRaw(BBlob parameter)
   */
  public static final Action sendRaw = newAction(6,BBlob.DEFAULT,null);
  
  /**
   * Invoke the {@code sendRaw} action.
   * @see com.valleto.valletoScaIo.BValletoScaIoDali#sendRaw
   */
  public void sendRaw(BBlob parameter) { invoke(sendRaw,(BBlob)parameter,null); }
  
////////////////////////////////////////////////////////////////
// Topic "recvdRaw"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code recvdRaw} topic.
   * @see com.valleto.valletoScaIo.BValletoScaIoDali#fireRecvdRaw(BBlob event)
   */
  public static final Topic recvdRaw = newTopic(4,null);

  /**
   * Fire an event for the {@code recvdRaw} topic.
   * @see com.valleto.valletoScaIo.BValletoScaIoDali#recvdRaw
   */
  public void fireRecvdRaw(BBlob event) { fire(recvdRaw,event,null); }

////////////////////////////////////////////////////////////////
// Baja Runtime
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.valleto.valletoScaIo.BValletoScaIoDali.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
   
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(final BNDiscoveryPreferences prefs){
    // Three discovery entries: a group of 64 lamps, a group of 16 DALI groups and a single
    // broadcast leaf. Subclasses reuse these three helpers and append their own.
    return new BINDiscoveryObject[] {
      discoverLamps(),
      discoverGroups(),
      discoverBroadcast()
    };
  }
  
  /**
   * Get discovery objects for DALI lamps.
   * @return discovery objects
   */
  protected BINDiscoveryObject discoverLamps(){
    final BNDiscoveryGroup grp=new BNDiscoveryGroup();
    grp.setDescription("Lamps");
    
    int ch=0;
    for(; ch<64; ++ch){
      final BValletoScaIoPointDiscoveryLeaf leaf=new BValletoScaIoPointDiscoveryLeaf();
      // Lamps pass the loop index as second argument, so values run 0 to 63.
      leaf.init(
          12,
          ch,
          6,
          "Lamp"+ch,
          getDaliSliceType());
      // A name ending in '?' makes the framework generate a unique slot name, so repeated adds
      // under the same name do not collide.
      grp.add("leaf?",leaf);
    }
    return grp;
  }
  
  /**
   * Get discovery objects for DALI groups.
   * @return discovery objects
   */
  protected BINDiscoveryObject discoverGroups(){
    final BNDiscoveryGroup grp=new BNDiscoveryGroup();
    grp.setDescription("Groups");
    
    int ch=0;
    for(; ch<16; ++ch){
      final BValletoScaIoPointDiscoveryLeaf leaf=new BValletoScaIoPointDiscoveryLeaf();
      // Offset by 64 so group values 64 to 79 follow the 64 lamp values; group 0 becomes 64, group
      // 15 becomes 79.
      leaf.init(
          8,
          ch+64,
          6,
          "Group"+ch,
          getDaliSliceType());
      grp.add("leaf?",leaf);
    }
    return grp;
  }

  /**
   * Get discovery objects for DALI broadcast.
   * @return discovery objects
   */
  protected BINDiscoveryObject discoverBroadcast(){
    final BValletoScaIoPointDiscoveryLeaf leaf=new BValletoScaIoPointDiscoveryLeaf();
    // Broadcast takes value 80, the one right after the last group.
    leaf.init(
        8,
        80,
        6,
        "Broadcast",
        getDaliSliceType());
    return leaf;
  }
  
  /**
   * Send a raw command.
   * @param data command as BBlob
   */
  public void doSendRaw(final BBlob data)
  {
    final BValletoScaIoNetwork network=getValletoScaIoNetwork();
    try
    {
      // Raw request with command code 27; the blob's bytes are copied into it. The cast expects
      // the network to answer a raw request with a raw response.
      final ValletoScaIoMessageRawResp resp=(ValletoScaIoMessageRawResp) network.sendRequest(
          new ValletoScaIoMessageRawReq(network.getAddress(),getTerminal(),27,data.copyBytes()));

      // A missing response goes through the same logging path as any other failure.
      if(resp==null) throw new IOException("no response");
      if(resp.getError()!=0) throw new IOException(BValletoScaIoProxyExt.getErrorText((int) resp.getError()));

      // The event fires only on a response with error 0; on any failure nothing is fired and the
      // caller gets no exception.
      fireRecvdRaw(BBlob.make(resp.getData()));
    }
    catch(final Exception e){
      // Every failure, including a failed cast, ends here as a warning only.
      network.log().log(Level.WARNING,"Dali: doSendRaw: {0}",e.getMessage());
    }
  }
  
  /**
   * Slice type the lamp, group and broadcast leaves carry; a subclass on another slice returns its own.
   * @return slice type
   */
  protected int getDaliSliceType(){
    return 0x0C;
  }

  @Override
  public boolean checkSliceType(final int sliceType, final int numCh){
    // Accepts only slice type 0x0C, with any channel count.
    return (sliceType==0x0C)?true:false;
  }  
}
