/*
 * Adds DALI control to a proxy point through eleven actions: nine fixed commands, a scene recall,
 * and a general command taking a BDaliCmdEnum. Each action reduces to one integer code that doCmd
 * sends in a single request through the network. The request carries the network address, the
 * device terminal, and the point's channel. The reply's error code decides whether the point
 * records a write success or a write failure.
 */
package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;

import java.io.IOException;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperty(name="daliCmdFacets",type="BFacets",defaultValue="BFacets.makeEnum(BEnumRange.make(BDaliCmdEnum.TYPE))", flags=1)
@NiagaraActions
({
        @NiagaraAction(name="off"),
        @NiagaraAction(name="up"),
        @NiagaraAction(name="down"),
        @NiagaraAction(name="stepUp"),
        @NiagaraAction(name="stepDown"),
        @NiagaraAction(name="recallMaxLevel"),
        @NiagaraAction(name="recallMinLevel"),
        @NiagaraAction(name="stepDownAndOff"),
        @NiagaraAction(name="onAndStepUp"),
        @NiagaraAction(name="gotoScene", parameterType= "BInteger", defaultValue = "BInteger.make(0)", facets={
                @Facet(name = "BFacets.MIN", value = "0"),
                @Facet(name = "BFacets.MAX", value = "15")
        }),
        @NiagaraAction(name="command", parameterType="BDaliCmdEnum", defaultValue = "BDaliCmdEnum.Off")
})
public class BValletoScaIoProxyExtDaliB 
	extends BValletoScaIoProxyExt 
{
////////////////////////////////////////////////////////////////
	// daliCmdFacets
////////////////////////////////////////////////////////////////

	public static final Property daliCmdFacets = newProperty(1, BFacets.makeEnum(BEnumRange.make(BDaliCmdEnum.TYPE)), null);
	public BFacets getDaliCmdFacets() { return (BFacets) get(daliCmdFacets); }
	public void setDaliCmdFacets(BFacets v) { set(daliCmdFacets, v, null); }

//----------------------------------------------------------------------------
// Actions 
//----------------------------------------------------------------------------

	/** Slot for the action. */
	public static final Action off = newAction(0,null);
	
	// Like every action method here, this goes through invoke, which Niagara dispatches to the
	// matching do method below, here doOff.
	public void off() { 
		invoke(off, null, null); 
	}

	/** Slot for the action. */
	public static final Action up = newAction(0,null);
	
	public void up() { 
		invoke(up, null, null); 
	}

	/** Slot for the action. */
	public static final Action down = newAction(0, null);
	public void down() { 
		invoke(down, null, null); 
	}

	/** Slot for the action. */
	public static final Action stepUp = newAction(0,null);

	public void stepUp() { 
		invoke(stepUp, null, null); 
	}

	/** Slot for the action. */
	public static final Action stepDown = newAction(0, null);
	
	public void stepDown() { 
		invoke(stepDown, null, null); 
	}

	/** Slot for the action. */
	public static final Action recallMaxLevel = newAction(0, null);
	
	public void recallMaxLevel() { 
		invoke(recallMaxLevel, null, null); 
	}

	/** Slot for the action. */
	public static final Action recallMinLevel = newAction(0, null);

	public void recallMinLevel() { 
		invoke(recallMinLevel, null, null); 
	}

	/** Slot for the action. */
	public static final Action stepDownAndOff = newAction(0, null);

	public void stepDownAndOff() { 
		invoke(stepDownAndOff, null, null); 
	}

	/** Slot for the action. */
	public static final Action onAndStepUp = newAction(0, null);

	public void onAndStepUp() { 
		invoke(onAndStepUp, null, null); 
	}

	/** Slot for the action. */
	public static final Action gotoScene = newAction(0, BInteger.make(0), BFacets.make(BFacets.make("min", 0), BFacets.make("max", 15)));

	// The min 0 and max 15 facets on the slot bound the scene the action offers, so codes from it
	// run from 272 to 287.
	public void gotoScene(BInteger parameter) { 
		invoke(gotoScene, parameter, null); 
	}

	/** Slot for the action. */
	public static final Action command = newAction(0, BDaliCmdEnum.Off, null);
	public void command(BDaliCmdEnum parameter)
	{
		invoke(command, parameter, null);
	}
//----------------------------------------------------------------------------
// Type
//----------------------------------------------------------------------------

	@Override
	public Type getType() { 
		return TYPE; 
	}
	public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtDaliB.class);

//----------------------------------------------------------------------------
// Actions
//----------------------------------------------------------------------------
	public void doOff()
	{
		// The fixed commands take consecutive codes from 256 to 264, in the order their actions
		// are declared.
		doCmd(256);
	}

	public void doUp()
	{
		doCmd(257);
	}
	
	public void doDown()
	{
		doCmd(258);
	}
	public void doStepUp()
	{
		doCmd(259);
	}
	public void doStepDown()
	{
		doCmd(260);
	}
	public void doRecallMaxLevel()
	{
		doCmd(261);
	}
	public void doRecallMinLevel()
	{
		doCmd(262);
	}
	public void doStepDownAndOff()
	{
		doCmd(263);
	}
	public void doOnAndStepUp()
	{
		doCmd(264);
	}
	public void doGotoScene(BInteger scene)
	{
		// Scene numbers are offset from 272; for example, scene 3 gives 275.
		doCmd(272+scene.getInt());
	}
	public void doCommand(BDaliCmdEnum command)
	{
		// Ordinal 4 gives 256+4 = 260, the same code doStepDown sends, and ordinal 12 gives
		// 272+12-9 = 275, the same code as gotoScene with 3.
		int cmdOrd = command.getOrdinal();
		// the first nine commands map to 256.., the scene commands to 272..
		if(cmdOrd < 9)
		{
			doCmd(256+cmdOrd);
		}else{
			doCmd(272+cmdOrd-9);
		}
	}
	public void doCmd(int cmd)
	{
		// Fetched before the try so the catch block can still log through it.
		BValletoScaIoNetwork network = getValletoScaIoNetwork();
		try {
			// The command code travels in the sixth constructor argument, and every other argument
			// is the same for all DALI commands. The reply is cast to the response type, so any
			// other reply type raises ClassCastException, which the catch below reports as a write
			// failure.
			ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp)network.sendRequest(
					new ValletoScaIoMessageReq(
							network.getAddress(),
							getBValletoScaIoDevice().getTerminal(),
							this.get0Channel(),              // channel
							0, 
							0,
							cmd,
							0,
							5
					));
			
			// A missing reply is turned into an exception so it takes the same failure path as
			// other errors, giving the text "Write failure: no response".
			if (resp == null)
				throw new IOException("no response");
			
			if (resp.getError() == 0) {
				// On error code 0, a copy of the current write value is reported through writeOk.
				writeOk((BStatusValue) getWriteValue().newCopy());
			} else {
				// A non-zero code is narrowed to int and turned into text by getErrorText.
				writeFail(getErrorText((int)resp.getError()));
			}
		} catch (Exception e) {
			// Every exception ends here, including a missing reply and a failed cast. The point
			// gets a write failure, and the network log gets a severe entry naming the parent
			// component.
			writeFail("Write failure: " + e.getMessage());
			network.log().severe("Could not post DALI command for " + getParent().getName() + " " + e.getMessage());
		}	
	}
}
