/*
 * A proxy with one action, initCounter, which sends a starting count to the device in a single
 * request. It records the reply as a write success or failure on the point, using the same request
 * and reply handling as the DALI proxy.
 */
package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;

import java.io.IOException;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraAction(
	name = "initCounter",
	parameterType="BInteger",
	defaultValue = "BInteger.make(0)"
)
public class BValletoScaIoProxyExtS0 
	extends BValletoScaIoProxyExt 
{

	/** Slot for the action. */
	 public static final Action initCounter = newAction(0, BInteger.make(0), null);

	 /**
	  * Niagara dispatches this to doInitCounter; the parameter defaults to 0.
	  */
	 public void initCounter(BInteger parameter) { invoke(initCounter, parameter, null); }

//----------------------------------------------------------------------------
// Type
//----------------------------------------------------------------------------

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtS0.class);
   
//----------------------------------------------------------------------------
// Actions
//----------------------------------------------------------------------------

	public void doInitCounter(BInteger initCount)
	{	
		// Looked up before the try because the catch block logs through the network.
		BValletoScaIoNetwork network = getValletoScaIoNetwork();
		try {
			// The count travels in the same argument position the DALI proxy uses for its command
			// code, so initCounter(1000) sends 1000. The last argument differs from the one in the
			// DALI request.
			ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp)network.sendRequest(
					new ValletoScaIoMessageReq(
							network.getAddress(),
							getBValletoScaIoDevice().getTerminal(),
							this.get0Channel(),              // channel
							0, 
							0,
							initCount.getInt(),
							0,
							3
					));
			
			// Throwing here routes a missing reply into the catch below as "Write failure: no
			// response".
			if (resp == null)
				throw new IOException("no response");
			
			// Error code 0 counts as success and reports a copy of the current write value; any
			// other code becomes text through getErrorText.
			if (resp.getError() == 0) {
				writeOk((BStatusValue) getWriteValue().newCopy());
			} else {
				writeFail(getErrorText((int)resp.getError()));
			}
		} catch (Exception e) {
			// Every exception lands here: the point is marked as a failed write and a severe entry
			// names the parent component.
			writeFail("Write failure: " + e.getMessage());
			network.log().severe("Could not post write init counter for " + getParent().getName() + " " + e.getMessage());
		}			
	}

}
