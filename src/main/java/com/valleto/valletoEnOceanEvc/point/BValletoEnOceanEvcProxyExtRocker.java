package com.valleto.valletoEnOceanEvc.point;

import com.valleto.valletoEnOceanEvc.utils.ValletoEnOceanEvcUtils;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Rocker switch proxy. rockerType 0-3 sets true or false from the on/off button of one rocker.
 * Types 4-7 and 8-F pulse true, and the signal reset timer returns the value to false.
 */
@NiagaraProperties
({
	@NiagaraProperty
	(
			name = "rockerType",
			type = "int",
			defaultValue = "0",
			flags = Flags.READONLY | Flags.HIDDEN			
	),
	@NiagaraProperty
	(
			name = "signalResetTime",
			type = "BRelTime",
			defaultValue = "BRelTime.make(0)",
			flags = Flags.SUMMARY,
			facets = {
					@Facet(name = "BFacets.MIN", value = "BRelTime.make(0)"),	//min is 0 sec but if value is 0 then we have no timer functionallity
					@Facet(name = "BFacets.MAX", value = "BRelTime.make(90000)"), //max is 90 sec
					@Facet(name = "BFacets.SHOW_MILLISECONDS", value = "BBoolean.TRUE")
			}
	)
})

@NiagaraAction
(
		name = "signalResetTimerExpires",
		flags = Flags.HIDDEN			
)

public class BValletoEnOceanEvcProxyExtRocker extends BValletoEnOceanEvcProxyExt
{
	/*signalResetTimer is a timer with a behaviour which is configurable by the user. 
	 * After the user presses one button the value is true and we want it go to false respect to the time set by the user.*/
	
	Clock.Ticket signalResetTicket;
	
	// Property rockerType
	public static final Property rockerType = newProperty(Flags.READONLY | Flags.HIDDEN, 0, null);
	//@ Get property 'rockerType'.
	public int getRockerType() { return getInt(rockerType); }
	//@ Set property 'rockerType'.
	public void setRockerType(int v) { setInt(rockerType, v, null); }
	
	public static final Property signalResetTime = newProperty(Flags.SUMMARY, BRelTime.make(0),
		      BFacets.make(BFacets.make(BFacets.make("min", BRelTime.make(0)),
		      BFacets.make("max", BRelTime.make(90000))), BFacets.make("showMilliseconds", BBoolean.TRUE)));
	//@ Get property 'signalResetTime'.
	public BRelTime getSignalResetTime() { return (BRelTime)get(signalResetTime); }
	//@ Set property 'signalResetTime'.
	public void setSignalResetTime(BRelTime v) { set(signalResetTime, v, null); }
	
	// Hidden action that the reset timer schedules through Clock.
	public static final Action signalResetTimerExpires = newAction(Flags.HIDDEN, null);
	//@ Invoke action 'signalResetTimerExpires'.
	public void signalResetTimerExpires() { invoke(signalResetTimerExpires, null, null); }
	
	//@@ Type
    ////////////////////////////////////////////////////////////////
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcProxyExtRocker.class);
  
	////////////////////////////////////////////////////////////////
	// MethodsInvoked
	////////////////////////////////////////////////////////////////
	
	public void doSignalResetTimerExpires()
	{	
		switch(getRockerType())
		{
		case 0x4: //buttonAi_Tiefer
			
		case 0x5: //buttonAii_Hoeher
				
		case 0x6: //buttonBi_Tiefer
			
		case 0x7: //buttonBii_Hoeher
			
			this.readOk(new BStatusBoolean(false, BStatus.nullStatus));				  
			break;
		case 0x8: //buttonAi_On		
			
		case 0x9: //buttonAii_Off		
				
		case 0xA: //buttonBi_On		
		
		case 0xB: //buttonBii_Off
			
		case 0xC: //buttonC_On
			
		case 0xD: //buttonC_Off
			
		case 0xE: //buttonD_On
		
		case 0xF: //buttonD_Off
			
			this.readOk(new BStatusBoolean(false, BStatus.ok));				  
			break;
		}
		
		stopSignalResetTimer();
		
	}
	
	////////////////////////////////////////////////////////////////
	// Method
	////////////////////////////////////////////////////////////////
	
	private void startSignalResetTimer() {
		// Zero disables the timer. Otherwise any pending ticket is cancelled first, so only one
		// reset is pending and each press restarts the full delay.
		long resetTimeMillis = getSignalResetTime().getMillis();
		if(resetTimeMillis > 0) {
			stopSignalResetTimer();
			signalResetTicket = Clock.schedule(this, getSignalResetTime(), signalResetTimerExpires, null);
		}
	}
	
	private void stopSignalResetTimer()
	{
		// The ticket stays null until the first schedule.
		if(signalResetTicket != null)
		{
			signalResetTicket.cancel();
		}
	}
	
	public void readIn(int[] data, int orgByte) {		
		setGatewayAddress(getBValletoEnOceanEvcDevice().getGatewayAddress());
		// data[0] is the least significant byte. At least 4 elements are needed, each 0..255, or
		// bits overlap. Unlike the base readIn, there is no ORG filter and no valueChanged
		// event.
		int in = (data[3] << 24) | (data[2] << 16) | (data[1] << 8) | data[0];
		
		switch(this.getRockerType()) { 
		case 0x0: //buttonA_SingleKey			
			
		case 0x1: //buttonB_SingleKey			
		
		case 0x2: //buttonC_SingleKey		
			
		case 0x3: //buttonD_SingleKey			
		
			//gives value true for the on button and value false for the off button.
		
			if (0x1 == ValletoEnOceanEvcUtils.getBitRange(in, 3, 1))
			{	
				// Bit 3 flags a press. Bits 0-2 hold the first button id, bit 7 flags a second
				// action, and bits 4-6 hold its id. For type 1, on is 2 and off is 3.
				int onId = this.getRockerType() * 2;
				int offId = this.getRockerType() * 2 + 1;
				
				if(ValletoEnOceanEvcUtils.getBitRange(in, 0, 3) == onId)
					this.readOk(new BStatusBoolean(true, BStatus.ok)); //first number depends on Bar in rocker, button a = 0, button b = 2 ericte...
				if(ValletoEnOceanEvcUtils.getBitRange(in, 0, 3) == offId)
					this.readOk(new BStatusBoolean(false, BStatus.ok)); //first number depends on Bar in rocker, button a = 1, button b = 3 ericte...				
				
				// The second action is applied last and overrides the first. For type 1, in=0xBA
				// reads true and then false.
				if(ValletoEnOceanEvcUtils.getBitRange(in, 7, 1) == 1)
				{
					if(ValletoEnOceanEvcUtils.getBitRange(in, 4, 3) == onId)
						this.readOk(new BStatusBoolean(true, BStatus.ok));
					if(ValletoEnOceanEvcUtils.getBitRange(in, 4, 3) == offId)
						this.readOk(new BStatusBoolean(false, BStatus.ok));
				}
			}		
			
			break;
			
		case 0x4: //buttonAi_Tiefer
			
		case 0x5: //buttonAii_Hoeher
			
		case 0x6: //buttonBi_Tiefer
			
		case 0x7: //buttonBii_Hoeher
			
			//gives value true and signal reset starts running and is pushing value back to false.
			if (0x1 == ValletoEnOceanEvcUtils.getBitRange(in, 3, 1))
			{	
				// Types 4-7 reuse ids 0..7. Type 5 gives on 2 and off 3.
				int onId = (this.getRockerType() - 0x4) * 2;
				int offId = (this.getRockerType() - 0x4) * 2 + 1;						
				
				if(ValletoEnOceanEvcUtils.getBitRange(in, 0, 3) == onId)
				{
					this.readOk(new BStatusBoolean(true, BStatus.ok)); //first number depends on Bar in rocker, button a = 0, button b = 2 ericte...
					
					//start signalResetTimer
					
					startSignalResetTimer();
				}			
				if(ValletoEnOceanEvcUtils.getBitRange(in, 0, 3) == offId)
				{
					this.readOk(new BStatusBoolean(false, BStatus.ok)); //first number depends on Bar in rocker, button a = 1, button b = 3 ericte...				
					
					//stop signalResetTimer
					
					stopSignalResetTimer();
				}			
				
				if(ValletoEnOceanEvcUtils.getBitRange(in, 7, 1) == 1)
				{
					if(ValletoEnOceanEvcUtils.getBitRange(in, 4, 3) == onId)
					{
						this.readOk(new BStatusBoolean(true, BStatus.ok));  //first number depends on Bar in rocker, button a = 0, button b = 2 ericte...
						//start signalResetTimer
						
						startSignalResetTimer();
					}
					if(ValletoEnOceanEvcUtils.getBitRange(in, 4, 3) == offId)
					{
						this.readOk(new BStatusBoolean(false, BStatus.ok));  //first number depends on Bar in rocker, button a = 1, button b = 3 ericte...
						//stop signalResetTimer
						
						stopSignalResetTimer();
					}
				}
								
			}
			else
			{					
				// Bit 3 clear gives false with null status. Any pending reset still fires.
				this.readOk(new BStatusBoolean(false, BStatus.nullStatus));				
			}
			
	  		break;

			case 0x8: //buttonAi_On		
				
			case 0x9: //buttonAii_Off		
					
			case 0xA: //buttonBi_On		
			
			case 0xB: //buttonBii_Off
				
			case 0xC: //buttonC_On
				
			case 0xD: //buttonC_Off
				
			case 0xE: //buttonD_On
			
			case 0xF: //buttonD_Off
				
			if (0x1 == ValletoEnOceanEvcUtils.getBitRange(in, 3, 1)) //VALUE is situated on single Bar
			{	
				// Here there is one id per type: 8 gives 0 and 0xF gives 7. A press with another
				// id leaves the value unchanged.
				int onId = this.getRockerType() - 0x8;
				
				if(ValletoEnOceanEvcUtils.getBitRange(in, 0, 3) == onId){
					this.readOk(new BStatusBoolean(true, BStatus.ok));
					
					//start signalResetTimer
					
					startSignalResetTimer();				
				}
				
				if(ValletoEnOceanEvcUtils.getBitRange(in, 7, 1) == 1) //VALUE is situated on single Bar
				{
					if(ValletoEnOceanEvcUtils.getBitRange(in, 4, 3) == onId){ //first number depends on Bar in rocker, button a = 0, button b = 1 ericte...
						this.readOk(new BStatusBoolean(true, BStatus.ok));
						
						//start signalResetTimer
						
						startSignalResetTimer();
					}
				}				
			}
			else
			{					
				// Bit 3 clear gives false with ok status and cancels the pending reset.
				this.readOk(new BStatusBoolean(false, BStatus.ok));
				
				//stop signalResetTimer
				
				stopSignalResetTimer();				
			}			
				break;					
		}		
	}
	
	  public boolean write(Context cx) throws Exception{
	    // Always returns false without calling writeFail.
	    return false;
	    }
	  
	  public void started() throws Exception
	  {
		  super.started();
		  // This readIn reads fixed bit positions, so offset and size have no effect and are
		  // hidden.
		  super.setFlags(offset, Flags.HIDDEN);
		  super.setFlags(size, Flags.HIDDEN);
	  }
}
