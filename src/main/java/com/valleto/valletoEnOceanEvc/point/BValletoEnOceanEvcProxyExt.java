/*
 * Decodes incoming EnOcean telegram data into the value of the control point that owns this proxy
 * extension. started() sets deviceType from the parent point's class, and readIn later branches on
 * it to read a bit field as a boolean, a scaled numeric or an enum ordinal, with EnumItem parsing
 * the enumConvertion string for enums. sendAsync builds a request and queues it on the network's
 * async thread. write always reports failure, so values flow only inbound through readIn.
 */
package com.valleto.valletoEnOceanEvc.point;

import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcDevice;
import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcNetwork;
import com.valleto.valletoEnOceanEvc.message.ValletoEnOceanEvcMessageReq;
import com.valleto.valletoEnOceanEvc.utils.ValletoEnOceanEvcUtils;
import com.tridium.driver.util.DrUtil;

import java.util.StringTokenizer;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

@NiagaraProperties
({
  @NiagaraProperty
  (
    name = "description",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty
  (
    name = "offset",
    type = "int",
    defaultValue = "0",
    facets = @Facet
    (
      name = "SfUtil.KEY_MGR",
      value = "SfUtil.MGR_EDIT_READONLY"
    )
  ),
  @NiagaraProperty
  (
    name = "size",
    type = "int",
    defaultValue = "0",
    facets = @Facet
    (
      name = "SfUtil.KEY_MGR",
      value = "SfUtil.MGR_EDIT_READONLY"
    )
  ),
  @NiagaraProperty
  (
    name = "rangeMin",
    type = "int",
    defaultValue = "0"
  ),
  @NiagaraProperty
  (
    name = "rangeMax",
    type = "int",
    defaultValue = "0"
  ),
  @NiagaraProperty
  (
    name = "scaleMin",
    type = "float",
    defaultValue = "0"
  ),
  @NiagaraProperty
  (
    name = "scaleMax",
    type = "float",
    defaultValue = "0"
  ),
  @NiagaraProperty
  (
    name = "unit",
    type = "String",
    defaultValue = "",
    flags = Flags.READONLY | Flags.HIDDEN
  ), 
  @NiagaraProperty
  (
    name = "enumType",
    type = "int",
    defaultValue = "0",
    flags = Flags.READONLY | Flags.HIDDEN
  ),
  @NiagaraProperty
  (
    name = "enumConvertion",
    type = "String",
    defaultValue = "",
    flags = Flags.READONLY | Flags.HIDDEN
  ),
  @NiagaraProperty
  (  
    name = "gatewayAddress",
    type = "int",
    defaultValue = "0",
    flags = Flags.READONLY
  ),
  @NiagaraProperty
  (
    name = "deviceType",
    type = "int",
    defaultValue = "0",
    flags = Flags.READONLY | Flags.HIDDEN
  )
})
@NiagaraTopic
(
  name="valueChanged",
  flags = Flags.READONLY
)
public class BValletoEnOceanEvcProxyExt
  extends BProxyExt
{
  ////////////////////////////////////////////////////////////////
  // Key
  ////////////////////////////////////////////////////////////////
  
  private BValletoEnOceanEvcNetwork network = null;
  /* Request object sent to the network. */
  private ValletoEnOceanEvcMessageReq req = null;
  /* Contains the outgoing message. */
  private BStatusValue sentOut = null; 
  
  ////////////////////////////////////////////////////////////////
  // Properties
  ////////////////////////////////////////////////////////////////
  
  public static final Property description = newProperty(0, "", null);
  //@ Get property 'description'.
  public String getDescription() {  return getString(description); }
  //@ Set property 'description'.
  public void setDescription(String v) { setString(description, v, null); }
  
  // The Mgr facet marks offset as read-only in the manager; readIn uses it as the first bit of the
  // field inside the telegram's bit string.
  public static final Property offset = newProperty(0, 0, BFacets.make("Mgr", "ed.ro"));
  //@ Get property 'offset'.
  public int getOffset() { return getInt(offset); }
  //@ Set property 'offset'.
  public void setOffset(int v) { setInt(offset, v, null); }
  
  // Width of the bit field in bits, used together with offset by every readIn branch.
  public static final Property size = newProperty(0, 0, BFacets.make("Mgr", "ed.ro"));
  //@ Get property 'size'.
  public int getSize() { return getInt(size); }
  //@ Set property 'size'.
  public void setSize(int v) { setInt(size, v, null); }
  
  public static final Property rangeMin = newProperty(0, 0, null);
  //@ Get property 'rangeMin'.
  public int getRangeMin() { return getInt(rangeMin); }
  //@ Set property 'rangeMin'.
  public void setRangeMin(int v) { setInt(rangeMin, v, null); }
  
  public static final Property rangeMax = newProperty(0, 0, null);
  //@ Get property 'rangeMax'.
  public int getRangeMax() { return getInt(rangeMax); }
  //@ Set property 'rangeMax'.
  public void setRangeMax(int v) { setInt(rangeMax, v, null); }
  
  public static final Property scaleMin = newProperty(0, 0, null);
  //@ Get property 'scaleMin'.
  public float getScaleMin() { return getFloat(scaleMin); }
  //@ Set property 'scaleMin'.
  public void setScaleMin(float v) { setFloat(scaleMin, v, null); }
  
  public static final Property scaleMax = newProperty(0, 0, null);
  //@ Get property 'scaleMax'.
  public float getScaleMax() { return getFloat(scaleMax); }
  //@ Set property 'scaleMax'.
  public void setScaleMax(float v) { setFloat(scaleMax, v, null); }
  
  public static final Property unit = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);
  //@ Get property 'unit'.
  public String getUnit() { return getString(unit); }
  //@ Set property 'unit'.
  public void setUnit(String v) { setString(unit, v, null); }
  
  // Selects the enumConvertion format: 0 means "name/value;..." entries and 1 means
  // "name/start/stop;..." ranges.
  public static final Property enumType = newProperty(Flags.READONLY | Flags.HIDDEN, 0, null);
  //@ Get property 'enumType'.
  public int getEnumType() { return getInt(enumType); }
  //@ Set property 'enumType'.
  public void setEnumType(int v) { setInt(enumType, v, null); }
  
  // Parsed again on every enum telegram, so an edit takes effect at the next telegram without a
  // restart.
  public static final Property enumConvertion = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);
  //@ Get property 'enumConvertion'.
  public String getEnumConvertion() { return getString(enumConvertion); }
  //@ Set property 'enumConvertion'.
  public void setEnumConvertion(String v) { setString(enumConvertion, v, null); }
  
  // Overwritten from the parent device at the start of every readIn, so manual edits do not
  // persist.
  public static final Property gatewayAddress = newProperty(Flags.READONLY, 0, null);
  //@ Get property 'gatewayAddress'.
  public int getGatewayAddress() { return getInt(gatewayAddress); }
  //@ Set property 'gatewayAddress'.
  public void setGatewayAddress(int v) { setInt(gatewayAddress, v, null); }
  
  // Holds one of 1, 2, 4, 8, 16 or 32, written by started() from the parent point's class; the
  // default 0 matches no readIn case.
  public static final Property deviceType = newProperty(Flags.READONLY | Flags.HIDDEN, 0, null);
  //@ Get property 'deviceType'.
  public int getDeviceType() { return getInt(deviceType); }
  //@ Set property 'deviceType'.
  public void setDeviceType(int v) { setInt(deviceType, v, null); }
  
  ////////////////////////////////////////////////////////////////
  // Topics
  ////////////////////////////////////////////////////////////////
  
  public static final Topic valueChanged = newTopic(Flags.READONLY, null);
  //@ Fire topic 'valueChanged'.
  public void fireValueChanged(BValue event) { fire(valueChanged, event, null); }
  
  //////////////////////////////////////////////////////////////
  public void readSubscribed(Context cx) throws Exception{}
  public void readUnsubscribed(Context cx) throws Exception{}
  
  // A single class serves two roles: each parsed entry is one instance, and the instance that runs
  // parseEnumString holds the entry array and the resulting enum range.
  static class EnumItem
    extends BValletoEnOceanEvcProxyExt
  {
    String name;
    int start;
    /**
     * Set only for kind 1 entries; kind 0 entries keep 0.
     */
    int stop;

    public EnumItem() {}

    BValletoEnOceanEvcProxyExt.EnumItem[] enumItems = null;
    BEnumRange enumRange = null;
    
    /**
     * Each ';' entry must have exactly two fields for kind 0 or three for kind 1, otherwise later
     * fields are grouped into the wrong entries. A kind 1 string such as "Low/0/49;High/50/100"
     * gives two items.
     */
    public void parseEnumString(String source, int enumKind) {
      
        int itemCount = 0;
        // This first pass only counts entries to size the arrays; StringTokenizer skips empty
        // tokens, so "Off/0;On/2;" still counts 2.
        StringTokenizer tokenizer = new StringTokenizer(source, ";"); 
        while (tokenizer.hasMoreElements()) 
        {
            tokenizer.nextToken();
            itemCount++;
        }
        // Splitting on both delimiters flattens the string into a plain token stream. The
        // fieldIndex counter regroups the tokens into entries of 2 or 3 fields.
        tokenizer = new StringTokenizer(source, "/;"); 
        int fieldIndex = 0;
        int i = 0;
        enumItems = new BValletoEnOceanEvcProxyExt.EnumItem[itemCount];
        String tokens[] = new String[5];
        
        String[] enumNames = new String[itemCount];
        int[] enumValues = new int[itemCount];
        while (tokenizer.hasMoreElements()) 
        {                   
            tokens[fieldIndex] = tokenizer.nextToken();
            if(enumKind == 1){
          	if (fieldIndex == 2) {
          		enumItems[i] = new BValletoEnOceanEvcProxyExt.EnumItem();
          		// Runs of whitespace become one underscore, so "Fan high" is stored as "Fan_high".
          		enumItems[i].name = tokens[0].replaceAll("\\s+","_");
          		enumItems[i].start = Integer.parseInt(tokens[1]);
          		enumItems[i].stop = Integer.parseInt(tokens[2]);
          		
          		enumNames[i] = tokens[0].replaceAll("\\s+","_");
          		
          		// These assignments go to this instance's own fields, so once the loop ends they
          		// hold the last entry parsed.
          		name = tokens[0];      			
                start = Integer.parseInt(tokens[1]);
                stop = Integer.parseInt(tokens[2]);
                
                fieldIndex = 0;
                i++;
              } else {
                  fieldIndex++;
              }
            } else if(enumKind == 0) {  
                if (fieldIndex == 1) {
                    enumItems[i] = new BValletoEnOceanEvcProxyExt.EnumItem();
                    enumItems[i].name = tokens[0].replaceAll("\\s+","_");
                    enumItems[i].start = Integer.parseInt(tokens[1]);
                    
                    enumNames[i] = tokens[0].replaceAll("\\s+","_");
                    enumValues[i] = enumItems[i].start;
                    
                    name = tokens[0];                   
                    start = Integer.parseInt(tokens[1]);
                    
                    fieldIndex = 0;
                    i++;
                } else {
                    fieldIndex++;
                }
            }
        }            
        
        // Type 0 ordinals are the entries' values; otherwise they are the entry positions
        // 0..itemCount-1 in string order, not the start values.
        enumRange = enumKind == 0 ? BEnumRange.make(enumValues, enumNames) : BEnumRange.make(enumNames);
    } 
    
    /**
     * Must be called after parseEnumString, because enumItems starts out null. Bounds are
     * inclusive and the first matching range wins: with "Low/0/49;High/50/100", raw 70 gives
     * position 1.
     */
    public int getEnumRangePos(int rawValue)
    {
      for(int i = 0; i < enumItems.length; i++)
      {        
        BValletoEnOceanEvcProxyExt.EnumItem enumItem = enumItems[i];        
        if(rawValue >= enumItem.start && rawValue <= enumItem.stop)
        {
      	  return i;
        }
      }
      // A raw value outside every range falls back to position 0, the first entry.
      return 0;
    }
    BEnumRange getEnumRange(){ return enumRange; }
  }

  public void readIn(int[] data, int orgByte) {
		// Fires on every telegram, including ones the ORG check below drops.
		fireValueChanged(null);
		BStatus stat = BStatus.ok;
		// getBValletoEnOceanEvcDevice must find a device ancestor, or this call fails before any
		// decoding happens.
		setGatewayAddress(getBValletoEnOceanEvcDevice().getGatewayAddress());
		// The profile tag must be at least two characters long, or substring throws.
		String comp = getBValletoEnOceanEvcDevice().getAvailableProfiles().getTag().substring(0, 2);
		// Accepts the telegram if the profile tag starts with "cu", if the tag's first two
		// characters equal the two-digit lowercase hex of the telegram's ORG byte (0xA5 gives
		// "a5"), or if the ORG byte is 5, 6 or 7.
		if(!comp.equals("cu") && !comp.equals(String.format("%02x", orgByte)) && orgByte != 0x05 && orgByte != 0x06 && orgByte != 0x07) {
			return;
		}
		
		// The payload becomes the bit string from which getBitRange cuts the field chosen by
		// offset and size.
		String in = ValletoEnOceanEvcUtils.valuesToBinaryString(data);
		int offset = this.getOffset();
		int size = this.getSize();
		
		// Cases fall through in pairs, so read-only and writable variants of the same kind decode
		// the same way; any other deviceType leaves the value unchanged.
		switch(this.getDeviceType()) { 
			case 0x01: 	//boolRo		
				
			case 0x02:     //boolWa		
				// A field of 1 or more reads as true and 0 as false.
				if(ValletoEnOceanEvcUtils.getBitRange(in, offset, size) >= 1)
				{
					this.readOk(new BStatusBoolean(true, stat));
				}
				else if(ValletoEnOceanEvcUtils.getBitRange(in, offset, size) == 0)
				{
					this.readOk(new BStatusBoolean(false, stat));					
				}        		
				break;
			case 0x04: //int			
				
			case 0x08: //intWa			
				
				int rMax = this.getRangeMax();
				int rMin = this.getRangeMin();
				float sMin = this.getScaleMin();
				float sMax = this.getScaleMax();				
				// The raw field is passed with the rangeMin/rangeMax and scaleMin/scaleMax bounds
				// to scaleValue, and its result becomes the numeric value.
				this.readOk(new BStatusNumeric(ValletoEnOceanEvcUtils.scaleValue(rMin, rMax, sMin, sMax, ValletoEnOceanEvcUtils.getBitRange(in, offset, size)), stat));				
				break;				
			case 0x10:
				
			case 0x20: 

				try{
				// A new parser is built for each telegram, so no enum state carries over between
				// telegrams.
				EnumItem eItem = new EnumItem(); 
				eItem.parseEnumString(getEnumConvertion(), getEnumType());
	        		if(this.getEnumType() == 0)
	        		{
	        			// Type 0 uses the raw field as the ordinal, which is the entry's value. With
	        			// "Off/0;On/2", raw 2 gives On.
	        			this.readOk(new BStatusEnum(eItem.getEnumRange().get(ValletoEnOceanEvcUtils.getBitRange(in, offset, size)), stat));
	        		}
	        		// For type 1 the raw field is first mapped to the position of its containing
	        		// range, and that position is the ordinal: with "Low/0/49;High/50/100", raw 70
	        		// gives position 1 and so High.
	        		if(this.getEnumType() == 1)
	        		{
	        			this.readOk(new BStatusEnum(eItem.getEnumRange().get(eItem.getEnumRangePos(ValletoEnOceanEvcUtils.getBitRange(in, offset, size))), stat));
	        		}				  
				}
				catch(Exception e){
					// Parse errors such as a non-numeric field are printed here, and the point
					// keeps its previous value because readOk is never reached.
					e.printStackTrace();
				}	
					
				
				break;
		}		
	}
  
  // Boolean and enum points do not use the range and scale properties, so they are hidden.
  // setFlags replaces the slot's flags outright rather than adding to them.
  public void hideFlagsOfPointType()
  {
	this.setFlags(rangeMax, Flags.READONLY | Flags.HIDDEN);
	this.setFlags(rangeMin, Flags.READONLY | Flags.HIDDEN);
	this.setFlags(scaleMax, Flags.READONLY | Flags.HIDDEN);
	this.setFlags(scaleMin, Flags.READONLY | Flags.HIDDEN);
  }

  // Writable classes are tested before their read-only point base classes, because a writable
  // point is also an instance of its base class and would otherwise be classed as read-only.
  // Parents of any other type leave deviceType unchanged.
  public void started() throws Exception
  {	
	  if(this.getNavParent() instanceof BBooleanWritable)
	  {
		this.setDeviceType(2);//writeable Boolean
		this.hideFlagsOfPointType();
	  }		  
	  else if(this.getNavParent() instanceof BBooleanPoint)
	  {
		this.setDeviceType(1);//readable Boolean
		this.hideFlagsOfPointType();
	  }		  
	  else if(this.getNavParent() instanceof BNumericWritable)
	  {
		this.setDeviceType(8);//writeable Numeric
	  }		  
	  else if(this.getNavParent() instanceof BNumericPoint)
	  {
		this.setDeviceType(4);//readable Numeric
	  }		  
	  else if(this.getNavParent() instanceof BEnumWritable)
	  {
		this.hideFlagsOfPointType();
		this.setDeviceType(32);//writeable Enum
	  }		  
	  else if(this.getNavParent() instanceof BEnumPoint)
	  {
		this.hideFlagsOfPointType();
		this.setDeviceType(16);//readable Enum
	  }		  
    
  }
 
  /* Get the network engine. */
  public final BValletoEnOceanEvcNetwork getValletoEnOceanEvcNetwork() { return (BValletoEnOceanEvcNetwork)getNetwork(); }  
  // Walks up the component tree to the nearest ancestor of the device type; readIn depends on the
  // result not being null.
  public final BValletoEnOceanEvcDevice getBValletoEnOceanEvcDevice(){return (BValletoEnOceanEvcDevice)DrUtil.getParent(this, BValletoEnOceanEvcDevice.TYPE);}  
  public final BValletoEnOceanEvcPointDeviceExt getValletoEnOceanEvcPointDeviceExt() { return (BValletoEnOceanEvcPointDeviceExt)getDeviceExt(); }

  ////////////////////////////////////////////////////////////////
  // ValletoEnOceanEvcMessage defines and function
  ////////////////////////////////////////////////////////////////
  public void sendAsync(final int gateway, final int cmdA, final int[] dataSendOn, final int cmdB, final int[] devID, final int status) {
	  // resolve the network before posting the message
	  network = getValletoEnOceanEvcNetwork();
	  // The request is built and sent on the network's async thread instead of the caller's
	  // thread.
	  Runnable r = new Runnable()
	  {
		  public void run()
		  {
			  try{
				  // The req field is overwritten on each run, so it only ever holds the most
				  // recent request.
				  req = new ValletoEnOceanEvcMessageReq(gateway, cmdA, dataSendOn, cmdB, devID, status);
				  
			  	  network.scomm().sendMessage(req);
			  }
			  catch(Exception e){
				  // Send failures are printed and not passed back to the caller of sendAsync.
				  e.printStackTrace();
			  }
		  }
	  };
	  
	  network.postAsync(r);	  
  }
  
  public boolean write(Context cx) throws Exception{
    // Every write is reported as failed with this message and returns false, so no outbound
    // command is sent from here.
    writeFail("not a writable device");
    return false;
    }
  
  public Type getDeviceExtType() { return BValletoEnOceanEvcPointDeviceExt.TYPE; }
  
  public BReadWriteMode getMode() {
	  // Writable parents report writeonly and all other parents readonly.
	  return getParentPoint() instanceof BIWritablePoint ? BReadWriteMode.writeonly : BReadWriteMode.readonly;
  }
  
  public boolean isBoolean() {
	  // These type checks look at the parent point's current out value, not at deviceType.
	  return getParentPoint().getOutStatusValue() instanceof BStatusBoolean;
  }
  
  public boolean isNumeric() {
	  return getParentPoint().getOutStatusValue() instanceof BStatusNumeric;
  }
  
  public boolean isString() {
	  return getParentPoint().getOutStatusValue() instanceof BStatusString;
  }
  
  public boolean isEnum() {
	  return getParentPoint().getOutStatusValue() instanceof BStatusEnum;
  }
  
 	////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcProxyExt.class);

  
}
