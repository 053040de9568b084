package com.valleto.valletoScaIo;

import com.phoenixcontact.emalyticsInterfaces.IEmalyticsDaliLine;
import com.phoenixcontact.emalyticsInterfaces.IEmalyticsMsgReceiver;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageRawReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageRawResp;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The DALI/2 network device.
 */
@NiagaraType
public class BValletoScaIoDali2 extends BValletoScaIoDevice implements IEmalyticsDaliLine
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Baja Runtime
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.valleto.valletoScaIo.BValletoScaIoDali2.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  private IEmalyticsMsgReceiver msgReceiver;
  
  /**
   * Get message receiver for unsolicited messages.
   * @return message receiver
   */
  @Override
  public IEmalyticsMsgReceiver getMsgReceiver(){
    return msgReceiver;
  }
  
  /**
   * Set message receiver for unsolicited messages.
   * @param msgReceiver message receiver
   */  
  @Override
  public void setMsgReceiver(final IEmalyticsMsgReceiver msgReceiver){
    this.msgReceiver=msgReceiver;
  }
  
  /**
   * Sends the bytes with command code 39 and returns the 32-bit error code as four bytes, most
   * significant first, or null when no response arrived. Example: error 0x00000200 gives {0x00,
   * 0x00, 0x02, 0x00}.
   */
  @Override
  public byte[] sendRequest(final byte[] data) throws Exception{
    final int terminal=getTerminal();
    final BValletoScaIoNetwork scaIoNetwork=getValletoScaIoNetwork();
    final ValletoScaIoMessageRawReq req=new ValletoScaIoMessageRawReq(scaIoNetwork.getAddress(),terminal,39,data);
    
    ValletoScaIoMessageRawResp resp=(ValletoScaIoMessageRawResp)scaIoNetwork.sendRequest(req);

    //retry up to 10x while the device reports not ready (error 0x0200)
    int retryWhenNotReady=10;
    // At most 10 retries 100 ms apart, so up to 11 requests and about 1 s of sleep; if the device
    // is still not ready, 0x0200 is what gets returned.
    while(retryWhenNotReady-- > 0 && resp!=null && resp.getError()==0x0200L){
      Thread.sleep(100);
      resp=(ValletoScaIoMessageRawResp)scaIoNetwork.sendRequest(req);
    }
    
    if(resp==null) return null;
    final byte[] err=new byte[4];
      
    err[0]=(byte)(resp.getError()>>24);       //0x?? 00 00 00
    err[1]=(byte)(resp.getError()>>16);       //0x00 ?? 00 00
    err[2]=(byte)(resp.getError()>>8);        //0x00 00 ?? 00
    err[3]=(byte)resp.getError();             //0x00 00 00 ??

    return err;
  }
  
  @Override
  public String getLineName(){
    return "ValletoScaIoDali2 "+getName()+" / terminal "+getTerminal();
  }
  
  @Override
  public boolean isUnoperational(){
    // The line counts as unoperational whenever the device status is not valid.
    return !getStatus().isValid();
  } 
  
  @Override
  public boolean checkSliceType(final int sliceType, final int numCh){
    // Accepts only slice type 0x18, with any channel count.
    return (sliceType==0x18)?true:false;
  }
  
  /**
   * Called when unsolicited messages notification received.
   * @param data message data
   */
  public void onUnsolicited(final byte[] data){
    // Unsolicited data is dropped while no receiver is set.
    if(msgReceiver!=null) msgReceiver.onMessage(data);
  }
}
