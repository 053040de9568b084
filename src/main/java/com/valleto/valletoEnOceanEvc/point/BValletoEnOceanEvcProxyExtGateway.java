/*
 * Bridges a Niagara control point under a gateway device to EnOcean telegrams: write turns the
 * point's write value into a telegram and sends it through the network's scomm, using the gateway
 * address and an ID built from the gateway's chip ID with this extension's channel as the last
 * byte. Each gateway keeps one string slot per channel, named channelData followed by the channel
 * number. A slot holds either "mask/tag" for a normal device or the Rocker or Button tag alone.
 * started, changed, write and stopped read or rewrite the slot for this channel, so several
 * extensions on one channel share it. For normal devices the value is placed into the stored
 * four-byte mask and the whole mask is sent; Rocker and Button devices send a press code followed
 * by a release telegram.
 */
package com.valleto.valletoEnOceanEvc.point;

import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcGateway;
import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcNetwork;
import com.valleto.valletoEnOceanEvc.message.ValletoEnOceanEvcMessage;
import com.valleto.valletoEnOceanEvc.message.ValletoEnOceanEvcMessageReq;
import com.valleto.valletoEnOceanEvc.utils.ValletoEnOceanEvcUtils;
import com.tridium.driver.util.DrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BIWritablePoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.point.BProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Action;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/*
 * This is the extension of proxy extension used inside the Gateway
 */
@NiagaraProperties
({
  // The generated code below mirrors these declarations, so a default, flag or facet changed here
  // has to match the newProperty call for the same slot.
  @NiagaraProperty(
    name = "description",
    type = "String",
    defaultValue = ""
  ),
  @NiagaraProperty(
    name = "channel",
    type = "int",
    defaultValue = "0",
    facets = {@Facet(name = "BFacets.MIN", value = "0"),@Facet(name = "BFacets.MAX", value = "127"),@Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT")}
  ),
  @NiagaraProperty(
    name = "dataMask",
    type = "String",
    defaultValue = "08:00:00:00",
    flags = 2
  ),
  @NiagaraProperty(
    name = "fakeDevice",
    type = "BValletoEnOceanEvcActAsEnum",
    defaultValue = "BValletoEnOceanEvcActAsEnum.make(0)",
    flags = 2,
    facets =@Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT")
  ),
  @NiagaraProperty(
    name = "deviceType",
    type = "int",
    defaultValue = "0",
    flags = 5
  ),
  @NiagaraProperty(
    name = "rockerType",
    type = "int",
    defaultValue = "0",
    flags = 5
  ),
  @NiagaraProperty(
    name = "releaseDelay",
    type = "int",
    defaultValue = "0",
    facets = @Facet(name = "\"units\"", value = "BUnit.getUnit(\"second\")")
  ),
  @NiagaraProperty(
    name = "offset",
    type = "int",
    defaultValue = "0",
    facets = {@Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_READONLY")}
  ),
  @NiagaraProperty(
    name = "size",
    type = "int",
    defaultValue = "0",
    facets = {@Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_READONLY")}
  ),
  @NiagaraProperty(
    name = "rangeMin",
    type = "int",
    defaultValue = "0"
  ),
  @NiagaraProperty(
		    name = "rangeMax",
		    type = "int",
		    defaultValue = "0"
  ),
  @NiagaraProperty(
	    name = "scaleMin",
	    type = "float",
	    defaultValue = "0"
	  ),
	  @NiagaraProperty(
			    name = "scaleMax",
			    type = "float",
			    defaultValue = "0"
	),
	@NiagaraProperty(
		    name = "unit",
		    type = "String",
		    defaultValue = "",
		    flags = 5
	),
	@NiagaraProperty(
		    name = "enumType",
		    type = "int",
		    defaultValue = "0",
		    flags = 5
	),
	@NiagaraProperty(
		    name = "enumConvertion",
		    type = "String",
		    defaultValue = "",
		    flags = 5
	)
})
@NiagaraAction
(
  name = "manuelWrite",
  returnType = "void"
)
public class BValletoEnOceanEvcProxyExtGateway extends BProxyExt  {

	// Shared logger; stopped logs its channel bookkeeping and write logs the rocker and button
	// data at FINE.
	private final static Logger logger = Logger.getLogger("valletoEnOceanEvc");
	// Assigned from getValletoEnOceanEvcNetwork on every write that is not read-only, and read
	// later by the runnable that sendAsync posts, so sendAsync relies on write having run first.
	private BValletoEnOceanEvcNetwork network = null;
	// Holds the last request built by write; sendAsync builds its own local request and does not
	// touch this field.
	private ValletoEnOceanEvcMessageReq req = null;

//region Property "description"

  /**
   * Get the "description" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getDescription
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setDescription
   */
  public String getDescription() { return getString(description); }
  
  /**
   * Set the "description" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getDescription
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setDescription
   */
  public void setDescription(String v) { setString(description, v, null); }
  
  public static final Property description = newProperty(0, "", null);
//endregion Property "description"
  
//region Property "channel"

  /**
   * Get the "channel" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getChannel
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setChannel
   */
  public int getChannel() { return getInt(channel); }
  
  /**
   * Set the "channel" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getChannel
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setChannel
   */
  public void setChannel(int v) { setInt(channel, v, null); }
  
  // Channel 0..127 serves as the last byte of the sender ID in write and as the suffix of the
  // gateway slot name; stopped scans the same 128 slots.
  public static final Property channel = newProperty(0, 0, BFacets.make(BFacets.make(BFacets.make("min", 0), BFacets.make("max",127)), BFacets.make("Mgr", "ed")));
//endregion Property "channel"
  
//region Property "dataMask"

  /**
   * Get the "dataMask" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getDataMask
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setDataMask
   */
  public String getDataMask() { return getString(dataMask); }
  
  /**
   * Set the "dataMask" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getDataMask
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setDataMask
   */
  public void setDataMask(String v) { setString(dataMask, v, null); }
  
  // Stored as four colon-separated values. write recomputes it on every normal-device write and
  // keeps it both here and in the gateway slot, in front of the '/'.
  public static final Property dataMask = newProperty(2, "08:00:00:00", null);
//endregion Property "dataMask"
  
//region Property "fakeDevice"

  /**
   * Get the "fakeDevice" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getFakeDevice
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setFakeDevice
   */
  public BValletoEnOceanEvcActAsEnum getFakeDevice() { return (BValletoEnOceanEvcActAsEnum)get(fakeDevice); }
  
  /**
   * Set the "fakeDevice" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getFakeDevice
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setFakeDevice
   */
  public void setFakeDevice(BValletoEnOceanEvcActAsEnum v) { set(fakeDevice, v, null); }
  
  // A tag starting with Rocker or Button selects the press and release path in write; any other
  // tag selects the mask path. On the Rocker and Button path the ordinal picks the code that is
  // sent.
  public static final Property fakeDevice = newProperty(2, BValletoEnOceanEvcActAsEnum.make(0), BFacets.make("Mgr", "ed"));
//endregion Property "fakeDevice"
  
//region Property "deviceType"

  /**
   * Get the "deviceType" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getDeviceType
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setDeviceType
   */
  public int getDeviceType() { return getInt(deviceType); }
  
  /**
   * Set the "deviceType" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getDeviceType
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setDeviceType
   */
  public void setDeviceType(int v) { setInt(deviceType, v, null); }
  
  // Filled by started from the parent point's class: 1 boolean, 2 boolean writable, 4 numeric, 8
  // numeric writable, 16 enum, 32 enum writable.
  public static final Property deviceType = newProperty(5, 0, null);
//endregion Property "deviceType"
  
//region Property "rockerType"

  /**
   * Get the "rockerType" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getRockerType
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setRockerType
   */
  public int getRockerType() { return getInt(rockerType); }
  
  /**
   * Set the "rockerType" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getRockerType
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setRockerType
   */
  public void setRockerType(int v) { setInt(rockerType, v, null); }
  
  public static final Property rockerType = newProperty(5, 0, null);
//endregion Property "rockerType"
  
//region Property "releaseDelay"

  /**
   * Get the "releaseDelay" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getReleaseDelay
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setReleaseDelay
   */
  public int getReleaseDelay() { return getInt(releaseDelay); }
  
  /**
   * Set the "releaseDelay" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getReleaseDelay
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setReleaseDelay
   */
  public void setReleaseDelay(int v) { setInt(releaseDelay, v, null); }
  
  // Seconds that write sleeps between the press telegram and posting the release telegram; a value
  // of 0 or less skips the sleep.
  public static final Property releaseDelay = newProperty(0, 0, BFacets.make("units", BUnit.getUnit("second")));
//endregion Property "releaseDelay"
  
//region Property "offset"

  /**
   * Get the "offset" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getOffset
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setOffset
   */
  public int getOffset() { return getInt(offset); }
  
  /**
   * Set the "offset" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getOffset
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setOffset
   */
  public void setOffset(int v) { setInt(offset, v, null); }
  
  // Bit position at which write places the value inside the 32-bit mask; it is passed to
  // setBitRange together with size.
  public static final Property offset = newProperty(0, 0, BFacets.make("Mgr", "ed.ro"));
//endregion Property "offset"
  
//region Property "size"

  /**
   * Get the "size" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getSize
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setSize
   */
  public int getSize() { return getInt(size); }
  
  /**
   * Set the "size" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getSize
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setSize
   */
  public void setSize(int v) { setInt(size, v, null); }
  
  // Width in bits of the field that write places at offset.
  public static final Property size = newProperty(0, 0,BFacets.make("Mgr", "ed.ro"));
//endregion Property "size"
  
//region Property "rangeMin"

  /**
   * Get the "rangeMin" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getRangeMin
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setRangeMin
   */
  public int getRangeMin() { return getInt(rangeMin); }
  
  /**
   * Set the "rangeMin" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getRangeMin
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setRangeMin
   */
  public void setRangeMin(int v) { setInt(rangeMin, v, null); }
  
  // rangeMin and rangeMax are passed to unscaleValue together with scaleMin and scaleMax when a
  // numeric value is converted before it goes into the mask.
  public static final Property rangeMin = newProperty(0, 0,null);
//endregion Property "rangeMin"
  
//region Property "rangeMax"

  /**
   * Get the "rangeMax" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getRangeMax
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setRangeMax
   */
  public int getRangeMax() { return getInt(rangeMax); }
  
  /**
   * Set the "rangeMax" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getRangeMax
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setRangeMax
   */
  public void setRangeMax(int v) { setInt(rangeMax, v, null); }
  
  public static final Property rangeMax = newProperty(0, 0,null);
//endregion Property "rangeMax"
  
//region Property "scaleMin"

  /**
   * Get the "scaleMin" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getScaleMin
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setScaleMin
   */
  public float getScaleMin() { return getFloat(scaleMin); }
  
  /**
   * Set the "scaleMin" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getScaleMin
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setScaleMin
   */
  public void setScaleMin(float v) { setFloat(scaleMin, v, null); }
  
  public static final Property scaleMin = newProperty(0, 0, null);
//endregion Property "scaleMin"
  
//region Property "scaleMax"

  /**
   * Get the "scaleMax" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getScaleMax
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setScaleMax
   */
  public float getScaleMax() { return getFloat(scaleMax); }
  
  /**
   * Set the "scaleMax" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getScaleMax
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setScaleMax
   */
  public void setScaleMax(float v) { setFloat(scaleMax, v, null); }
  
  public static final Property scaleMax = newProperty(0, 0,null);
//endregion Property "scaleMax"
  
//region Property "unit"

  /**
   * Get the "unit" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getUnit
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setUnit
   */
  public String getUnit() { return getString(unit); }
  
  /**
   * Set the "unit" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getUnit
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setUnit
   */
  public void setUnit(String v) { setString(unit, v, null); }
  
  public static final Property unit = newProperty(5, "", null);
//endregion Property "unit"
  
//region Property "enumType"

  /**
   * Get the "enumType" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getEnumType
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setEnumType
   */
  public int getEnumType() { return getInt(enumType); }
  
  /**
   * Set the "enumType" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getEnumType
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setEnumType
   */
  public void setEnumType(int v) { setInt(enumType, v, null); }
  
  // A value of 1 maps the enum ordinal through enumConvertion before it goes into the mask; 0 and
  // any other value put the ordinal in directly.
  public static final Property enumType = newProperty(5, 0, null);
//endregion Property "enumType"
  
//region Property "enumConvertion"

  /**
   * Get the "enumConvertion" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getEnumConvertion
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setEnumConvertion
   */
  public String getEnumConvertion() { return getString(enumConvertion); }
  
  /**
   * Set the "enumConvertion" property.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#getEnumConvertion
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#setEnumConvertion
   */
  public void setEnumConvertion(String v) { setString(enumConvertion, v, null); }
  
  // Text parsed by EnumItem.parseEnumString when enumType is 1: items are separated by ';' and
  // fields by '/', for example "Off/0/10;On/11/255".
  public static final Property enumConvertion = newProperty(5, "", null);
//endregion Property "enumConvertion"

//region Actions

  /**
   * Slot for the "manuelWrite" action.
   * @see com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway#doManuelWrite()
   */
  public static final Action manuelWrite = newAction(0, null);

  // The action writes the current value with a null context, and doManuelWrite marks the write
  // failed on any exception from write.
  public void manuelWrite() { invoke(manuelWrite, null, null); }
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcProxyExtGateway.class);
  
  /**
   * Method implementation for the "manuelWrite" action.
   */
  public void doManuelWrite() { try {write(null);} catch (Exception ex) {writeFail(ex.toString());}}

  // Parse helper for enumConvertion. write makes a fresh one for each enum write and reads its
  // item array; the helper's own name, start and stop end up holding the last item parsed.
  static class EnumItem extends BValletoEnOceanEvcProxyExt {
      String name;
      int start;
      int stop;

      public EnumItem() {}

      /**
       * One entry per ';' item, in text order, so an enum ordinal indexes the matching item
       * directly.
       */
      EnumItem[] enumItems = null;
      /**
       * Built from the underscored names in the same order, so ordinal i of the range is item i.
       */
      BEnumRange enumRange = null;

      /**
       * Fills enumItems and enumRange from the text. With enumKind 1 each item has three fields
       * (name/start/stop); with enumKind 0 it has two (name/value). Any other kind creates no
       * items and leaves the name entries null.
       */
      public void parseEnumString(String source, int enumKind)
      {
          //getting the amount lines
          int itemCount = 0;
          // The first pass only counts ';' items to size the arrays. StringTokenizer skips empty
          // tokens, so "A/1;;B/2" counts 2.
          StringTokenizer tokenizer = new StringTokenizer( source, ";" );
          while( tokenizer.hasMoreElements() ){
              tokenizer.nextToken();
              itemCount++;
          }
          //splitting values
          tokenizer = new StringTokenizer( source , "/;");
          int fieldIndex = 0;
          int itemIndex = 0;
          //Creating the array which holds the information about the states
          enumItems = new EnumItem[itemCount];
          // Holds the fields of the item being read; fieldIndex goes back to 0 once an item is
          // complete.
          String[] tokens = new String[5];
          String[] enumNames = new String[itemCount];
          while ( tokenizer.hasMoreElements() ) 
      	{
              tokens[fieldIndex] = tokenizer.nextToken();
              //filling the array with the Strings and values
              //enumkind: 0 for manual 1 for semiautomatic
              if(enumKind == 1)
      	{
                  // The third field completes an item: "Off/0/10" gives name Off, start 0 and stop
                  // 10.
                  if(fieldIndex == 2)
      	    {
                      enumItems[itemIndex] = new EnumItem();
                      // Each run of whitespace becomes one '_', so "Half open" is stored as
                      // "Half_open" both here and in enumNames.
                      enumItems[itemIndex].name = tokens[0].replaceAll("\\s+","_"); //replace whitespace with '_'
                      enumItems[itemIndex].start = Integer.parseInt(tokens[1]);
                      enumItems[itemIndex].stop = Integer.parseInt(tokens[2]); //Parse String to Integer
                      enumNames[itemIndex] = tokens[0].replaceAll("\\s+","_");
                      this.name = tokens[0];
                      this.start = Integer.parseInt(tokens[1]);
                      this.stop = Integer.parseInt(tokens[2]); //Parse String to Integer
                      fieldIndex = 0;
                      itemIndex++;
                  } else fieldIndex++;
              } else 
      	{
                  if(enumKind == 0)
      	    {
                      // A kind 0 item such as "Off/0" sets only name and start; stop keeps its
                      // default 0.
                      if(fieldIndex == 1){

                          enumItems[itemIndex] =new EnumItem();
                          enumItems[itemIndex].name =tokens[0].replaceAll("\\s+","_");
                          enumItems[itemIndex].start = Integer.parseInt(tokens[1]);
                          enumNames[itemIndex] =tokens[0].replaceAll("\\s+","_");
                          this.name =tokens[0];
                          this.start = Integer.parseInt(tokens[1]);
                          fieldIndex=0;
                          itemIndex++;
                      } else fieldIndex++;
                  }
              }
          }
          // The range names follow item order, so BEnumRange ordinals line up with enumItems
          // indexes.
          enumRange = BEnumRange.make(enumNames);
      }

      /**
       * Returns the index of the first item with start <= rawValue <= stop, or 0 when none
       * matches. With "Off/0/10;On/11/255", 50 gives 1 and 300 gives 0.
       */
      public int getEnumRangePos( int rawValue)
      {
          for( int i = 0; i < enumItems.length; i++)
      	{
              EnumItem enumItem = enumItems[i];
              if( rawValue >= enumItem.start && rawValue <= enumItem.stop )
                  return i;
          }
          return 0;
      }

      /**
       * Maps an ordinal back to a raw value. An ordinal at or beyond the item count throws
       * ArrayIndexOutOfBoundsException, which the outer catch in write turns into a failed write.
       */
      public int getEnumRangeValue( int enumRangeValue)
      {
          EnumItem enumItem = enumItems[enumRangeValue];
          int start = enumItem.start;
          int stop = enumItem.stop;
          if( start == stop ) return start;
          // middle of the raw range of this state
          return start + (stop - start) / 2;
      }

      BEnumRange getEnumRange() { return enumRange; }
  }
  /**
   * @param data received data
   * @param orgByte ORG byte of the telegram the data came with
   */
  public void readIn(int[] data, int orgByte)
  {
  }

  /**
   * Set the param unnecessary for boolean, numeric etc.
   */
  public void hideFlagsOfPointType ()
  {
    // Sets the four scaling properties to flag value 5. started calls this for boolean points,
    // boolean writables and enum writables, where no scaling applies.
    setFlags(rangeMax, 5 );
    setFlags(rangeMin, 5 );
    setFlags(scaleMax, 5 );
    setFlags(scaleMin, 5 );
  }

/************************************************************************
 ** Start/stop
 ***********************************************************************/
  public void started() throws Exception{
      
      // Reconciles this channel's gateway slot with the extension's properties. Any exception here
      // is printed, and the point-type detection below still runs.
      BValletoEnOceanEvcGateway device = getBValletoEnOceanEvcGateway();
      try{
      //handling old gateways
       String channelData = device.get("channelData"+getChannel()).toString();
   	  // Case for a non-empty slot holding a normal device; releaseDelay does not apply to these.
   	  if (!channelData.startsWith("Rocker") && !channelData.startsWith("Button") && !channelData.equals("")){
   		setFlags(releaseDelay, 5 );
   		String parts[] = channelData.split("/");
   		// The slot is already in "mask/tag" form, so its values overwrite the saved dataMask and
   		// fakeDevice and the slot takes precedence.
   		if(parts.length == 2){
   			/*
   			 * Adapt to new standard
   			 */
   			setDataMask(parts[0]);
      		setFakeDevice(BValletoEnOceanEvcActAsEnum.make(parts[1]));
   		}
   		else{
      		// Any other shape is rewritten as "mask/tag" from the current properties.
      		device.set("channelData"+getChannel(),BString.make(getDataMask()+"/"+getFakeDevice().getTag()));
   		}
   	}
   	else if(channelData.startsWith("Rocker") || channelData.startsWith("Button")){
   		// The whole slot text is passed to make, so the slot is expected to hold exactly a Rocker
   		// or Button tag. Mask fields do not apply and get flag value 5.
   		setFakeDevice(BValletoEnOceanEvcActAsEnum.make(channelData));
   		setFlags(offset, 5 );
   		setFlags(size, 5 );
   		setFlags(dataMask, 5 );
   	}
   	else if(channelData.equals("")){
   		/*
   		 * This is not needed for point edit, just makes sure that channelData are filled correctly
   		 */
   		String fakeDev = getFakeDevice().getTag();
   		
   		// An empty slot is filled from the properties: the tag alone for Rocker or Button,
   		// otherwise "mask/tag".
   		if (fakeDev.startsWith("Rocker") || fakeDev.startsWith("Button")){
   			device.set("channelData"+getChannel(),BString.make(getFakeDevice().getTag()));
   		}
   		else{
      		device.set("channelData"+getChannel(),BString.make(getDataMask()+"/"+getFakeDevice().getTag()));   			
   		}
   	}
      }
      catch(Exception e)
      {
          e.printStackTrace();
      }

      // Writable classes are checked before their base point classes because BBooleanWritable is
      // also a BBooleanPoint, and the same holds for numeric and enum. Reversing the order would
      // give every writable the plain-point code. Points of any other kind keep their previous
      // deviceType.
      if( getNavParent() instanceof BBooleanWritable ) 
      {
          //point is boolean writable
          setDeviceType(2);
          hideFlagsOfPointType();
      }
      else
      if( getNavParent() instanceof BBooleanPoint )// point is boolean
      {
          setDeviceType(1);
          hideFlagsOfPointType();
      }
      else
      if( getNavParent() instanceof BNumericWritable )//point is writable numeric
          setDeviceType(8);
      else
      if( getNavParent() instanceof BNumericPoint )//point is numeric
    	 setDeviceType(4);
      else
      if( getNavParent() instanceof BEnumWritable )//point is writable enum
      {
         setDeviceType(32);
         hideFlagsOfPointType();
      }
      else
      if( getNavParent() instanceof BEnumPoint )//point is enum
          setDeviceType(16);
  }
 // Rebuilds the set of channels still used by gateway extensions on this device, then empties
 // every non-empty slot outside that set. This extension's own channel counts as in use only if
 // another extension shares it.
 public void stopped() throws Exception {
	 BValletoEnOceanEvcGateway device = getBValletoEnOceanEvcGateway();
		 /*
		  * Start Clean the Channel
		  */
		  ArrayList<Integer> channelsInUse = new ArrayList<Integer>();
		  int currentChannel = getChannel();
		  if (logger.isLoggable(Level.FINE)){
		  	logger.fine("current Channel: "+currentChannel);
		  }
		  // Counts the extensions on this channel, including this one while its point is still
		  // listed under the gateway.
		  int rmFlag = 0;
		  BControlPoint[] points = device.getPoints().getPoints();
		  for(int j = 0;j<points.length; j++){
			  if(points[j].getProxyExt() instanceof BValletoEnOceanEvcProxyExtGateway){
				  BValletoEnOceanEvcProxyExtGateway ext = (BValletoEnOceanEvcProxyExtGateway)points[j].getProxyExt();
				  int channel = ext.getChannel();
				  if(channel ==  currentChannel){
					  rmFlag++;
					  logger.fine("rmFalg count up");
				  }
				  // Each other channel is added once, whatever the number of points on it.
				  if(!channelsInUse.contains(channel) && channel !=  currentChannel){
					  channelsInUse.add(channel);
					  if (logger.isLoggable(Level.FINE)){
					  	logger.fine("added : "+channel);
					  }
				  }
				   
			  }
		  }
		  // Example: this extension and one more on channel 3 and one on channel 5 give rmFlag 2
		  // and in-use {3, 5}. If this one were alone on 3, in-use would be {5} and slot 3 would
		  // be cleared.
		  if(rmFlag >1){
			  channelsInUse.add(currentChannel);
		  }
		  // Sorting only affects the order of the FINE log below.
		  Collections.sort(channelsInUse);
		  
		  if (logger.isLoggable(Level.FINE)){
		  	 for(int counter : channelsInUse){
		  		logger.fine(String.valueOf(counter));
		  	 }
		  }
		  
		  // Scans slots 0..127, the full channel range. Only non-empty slots are rewritten, so
		  // empty ones are left as they are.
		  for(int k = 0;k < 128;k++){
			  String channelData = device.get("channelData"+k).toString();
			  
			  if(!channelData.isEmpty() && !channelsInUse.contains(k)){
				  device.set("channelData"+k, BString.make(""));
			  }
		  }
 }
 
/************************************************************************
 ** End start/stop
 ***********************************************************************/
/************************************************************************
 ** Get the valleto network
 ***********************************************************************/
  public final BValletoEnOceanEvcNetwork getValletoEnOceanEvcNetwork() {
    return (BValletoEnOceanEvcNetwork)getNetwork();
  }
/************************************************************************
 ** Get the points controllers parent
 ***********************************************************************/
  public final BValletoEnOceanEvcGateway getBValletoEnOceanEvcGateway() {
    // Nearest ancestor of the gateway type, found with DrUtil.getParent; the channel slots are
    // read from and written to this component.
    return (BValletoEnOceanEvcGateway)DrUtil.getParent(this,  BValletoEnOceanEvcGateway.TYPE);
  }
/************************************************************************
 ** Get the device ext of the point
 ***********************************************************************/
  public final BValletoEnOceanEvcPointGatewayExt getValletoEnOceanEvcPointGatwayExt() {
    return (BValletoEnOceanEvcPointGatewayExt)getDeviceExt();
  }
/************************************************************************
 ** Subscribed and unsubscribed
 ***********************************************************************/
  @Override
  public void readSubscribed(Context cx) throws Exception{
  }

  // Both subscription hooks are empty, so subscribing or unsubscribing the point triggers nothing
  // here.
  @Override
  public void readUnsubscribed(Context cx) throws Exception{
  }

  // Builds the request inside a runnable and posts it with network.postAsync, so the telegram is
  // sent later on the network's async path and the caller does not wait. Exceptions there are only
  // printed and do not change the write status.
  public void sendAsync(final int gateway,final int cmdA,final int[] dataSendOn,final int cmdB,final int[] devID,final int status)
  {
      Runnable r = new Runnable()
      {
          @Override
          public void run()
          {
              try {
                  // A local request, so a write running meanwhile cannot swap it.
                  ValletoEnOceanEvcMessageReq req = new ValletoEnOceanEvcMessageReq(gateway, cmdA, dataSendOn, cmdB, devID, status);
                  // Uses the network field that write set just before calling sendAsync.
                  network.scomm().sendMessage(req);
              } catch (Exception ex)
              {
                  ex.printStackTrace();
              }
          }
      };
      network.postAsync( r );
  }
/************************************************************************
 ** Write
 ***********************************************************************/
  public boolean write(Context cx) throws Exception {
	  
	  // A parent that is not writable gives readonly from getMode, so nothing is sent and false is
	  // returned.
	  if( getMode() == BReadWriteMode.readonly ) return false;
      
          // A fault status, such as the one changed sets on a type conflict, is reset before the
          // write goes ahead.
          if( getStatus() == BStatus.fault) writeReset();
          BStatusValue out = getWriteValue();
          String tagDevice = this.getFakeDevice().getTag();
          network = this.getValletoEnOceanEvcNetwork();
          BValletoEnOceanEvcGateway device = this.getBValletoEnOceanEvcGateway();
          int gateway = device.getGatewayAddress();
          
          // The chip ID is parsed into four values and the last one is replaced by the channel, so
          // each channel sends under its own ID.
          int devID[] = ValletoEnOceanEvcUtils.stringToNumeric(device.getEnOceanChipId(), 4);
          devID[3] = this.getChannel();
          
          // reverse the byte order of the id
          int countNeg = 3;
          int address[] = new int[4];
          // Reverses the order: devID {a, b, c, 5} becomes address {5, c, b, a}.
          for(int i = 0; i < 4;i++){
        	  address[i] = devID[countNeg];
        	  countNeg--;
          }
          
          

          if(!tagDevice.startsWith("Button") && !tagDevice.startsWith("Rocker"))
          {
              int cmdA = ValletoEnOceanEvcMessage.CMD_SEND_ENO_TELEGRAMM;
              // cmdB is 0x7 in compatibility mode and 0xa5 otherwise.
              int cmdB = 0x7;
	          if(!device.getCompatibilityMode())
	          {
	        	  cmdB = 0xa5;
	          }

              // The slot, not the dataMask property, is the base for the new mask. A mask written
              // by another extension on the same channel is therefore kept, and only this
              // extension's bit range changes.
              String channelData = device.get("channelData"+this.getChannel()).toString();
              
              try{
              // A normal channel slot holds "mask/tag". A slot with no '/' makes parts[1] throw,
              // and the outer catch then marks the write failed.
              String parts[] = channelData.split("/");
              
              String dataMask = parts[0];
              
              int dataMaskToSend[] = ValletoEnOceanEvcUtils.stringToNumeric(dataMask,4);
              if(parts[1].contains("38_08"))
              {
            		try{
            		// The last two characters of the tag replace element 3: a tag ending in 12
            		// puts 12 there. If they are not numeric, the parsed value stays.
            		dataMaskToSend[3] = Integer.parseInt(parts[1].substring(parts[1].length() -2));
            		}catch(Exception ex)
            		{
            			//If invalid leave the 08
            			ex.printStackTrace();
            		}
              }
              // Element 0 becomes the low byte and element 3 the high byte: {0x08, 0x00, 0x00,
              // 0x01} gives 0x01000008.
              int currentMask = (dataMaskToSend[3] << 24)| (dataMaskToSend[2] << 16)| (dataMaskToSend[1] << 8)| dataMaskToSend[0]; 
              // newMask stays 0 when the value is none of boolean, numeric or enum, since no
              // branch below runs.
              int newMask = 0;
              //------------------------------------------------------------------------//
              if( isBoolean())
              {
            	  // A boolean is written into the field as 1 or 0.
            	  newMask = ValletoEnOceanEvcUtils.setBitRange(currentMask,this.getOffset(),this.getSize(), ((BStatusBoolean)out).getBoolean() ? 1:0);
              }
              //------------------------------------------------------------------------//
              else
              if( isNumeric())
              {
            	  // The numeric value is converted with the range and scale properties by
            	  // unscaleValue before it is placed into the field.
            	  newMask = ValletoEnOceanEvcUtils.setBitRange(currentMask,this.getOffset(),this.getSize(), ValletoEnOceanEvcUtils.unscaleValue(this.getRangeMin(),
                		  																   this.getRangeMax(),
                		  																   this.getScaleMin(),
                		  																   this.getScaleMax(),
                		  																   ((BStatusNumeric)out).getNumeric()));
              }
              //------------------------------------------------------------------------//
              else
              if( isEnum())
              {
                  if ( this.getEnumType() == 0 )
                  {
                	  // With enumType 0 the raw ordinal goes into the field.
                	  newMask = ValletoEnOceanEvcUtils.setBitRange(currentMask,this.getOffset(),this.getSize(), ((BStatusEnum)out).getEnum().getOrdinal());
                  }
                  else
                  if ( this.getEnumType() == 1 )
                  {
                      // The conversion text is parsed again on every write, and the ordinal is
                      // replaced by the midpoint of its raw range, as in getEnumRangeValue.
                      EnumItem eItem = new EnumItem();
                  	  eItem.parseEnumString(this.getEnumConvertion(), this.getEnumType());
                  	  newMask = ValletoEnOceanEvcUtils.setBitRange(currentMask,this.getOffset(),this.getSize(), eItem.getEnumRangeValue(((BStatusEnum)out).getEnum().getOrdinal()));
                  }
                  else
                  {
                	  newMask = ValletoEnOceanEvcUtils.setBitRange(currentMask,this.getOffset(),this.getSize(), ((BStatusEnum)out).getEnum().getOrdinal());
                  }
              }
              //------------------------------------------------------------------------//
              String newDataMask = ValletoEnOceanEvcUtils.numericToString(ValletoEnOceanEvcUtils.bitCut(newMask, ValletoEnOceanEvcUtils.BITCUT_FROM_3_TO_0),4, ":");
              // A null value sends nothing and leaves the stored mask as it is.
              if(out.getStatus().isNull())
            	  return false;
              // The tag part of the slot is kept. The slot and dataMask are updated before
              // sending, so they hold the new mask even if sendMessage throws.
              device.set("channelData"+this.getChannel(), BString.make(newDataMask+"/"+parts[1]));
              this.setDataMask(newDataMask);
              try
              {
          		
                  // Sent with status 0x8 to the reversed address.
                  req = new ValletoEnOceanEvcMessageReq(gateway, cmdA, ValletoEnOceanEvcUtils.bitCut(newMask, ValletoEnOceanEvcUtils.BITCUT_FROM_3_TO_0), cmdB, address, 0x8);
                  network.scomm().sendMessage(req);
                  writeOk(out);
                  return true;
              }
              catch (Exception ex)
              {
            	  // A failed send marks the write failed without rethrowing.
            	  writeFail("nothing send");
                  return false;
              }
          }
          catch(Exception ex)
          {
        	  // Reached when the slot has no '/' part, the mask cannot be parsed, or a value
        	  // conversion throws.
        	  ex.printStackTrace();
        	  writeFail(ex.toString());
          }
          // Reached only after the outer catch, because every path inside the try returns.
          return false;
        }
        else
          {
       	    // Rocker and Button path: sends a press or off telegram, then a release telegram.
       	    logger.finest("Write for button / rocker called");
        	int cmdA = ValletoEnOceanEvcMessage.CMD_SEND_ENO_TELEGRAMM;
            // cmdB is 0x5 in compatibility mode and 0xf6 otherwise.
            int cmdB = 0x5;
        	if(!device.getCompatibilityMode())
	        {
        	    cmdB = 0xf6;
        	}
        	// The fakeDevice ordinal selects the code: 0..3 rockers and 4..11 buttons, as the case
        	// labels name them.
        	int actionNum = this.getFakeDevice().getOrdinal();
            int dataSendOn[] = {0x0,0x0,0x0,0x0};
            int dataSendOff[] = {0x0,0x0,0x0,0x0};
            int dataSendNull[] = {0x0,0x0,0x0,0x0};
            
            switch(actionNum)
            {
            case 0: // rocker AB
            case 1: // rocker CD
            case 2: // rocker EF
            case 3: // rocker GH
                      if(!device.getCompatibilityMode())
                       	{
                          // Each rocker has two codes: ordinal 1 gives on 2*0x20+0x10 = 0x50 and
                          // off 3*0x20+0x10 = 0x70. The code goes into byte 0 normally and into
                          // byte 3 in compatibility mode.
                          dataSendOn[0] = actionNum*2*0x20+0x10;
                          dataSendOff[0] = (actionNum*2+1)*0x20+0x10;
                        }
                       else
                       {
                          dataSendOn[3] = actionNum*2*0x20+0x10;
                          dataSendOff[3] = (actionNum*2+1)*0x20+0x10;
                       }
                       break;
            case 4: // button A
            case 5: // button B
            case 6: // button C
            case 7: // button D
            case 8: // button E
            case 9: // button F
            case 10: // button G
            case 11: // button H
                      if(!device.getCompatibilityMode())
                       {
                       	// A button has one code and an all-zero off: ordinal 6 gives 2*0x20+0x10 =
                       	// 0x50.
                       	dataSendOn[0] = (actionNum-4)*0x20+0x10;
                       	dataSendOff[0] = 0;
                       }
                      else
                       {
                       	dataSendOn[3] = (actionNum-4)*0x20+0x10;
                       	dataSendOff[3] = 0;
                       }
                      break;
              // Ordinals above 11 leave both arrays all zero, so the telegram carries no code.
              default:
                      break;
           }

           logger.fine("Data array to send off: "+Arrays.toString(dataSendOff));
           logger.fine("Data array to send on: "+Arrays.toString(dataSendOn));
         	
           // A null value returns before any telegram is sent.
           if(out.getStatus().isNull())
        	   return false;

           try
           {
        	   // The value is cast to BStatusBoolean; a non-boolean value throws here and the
        	   // catch below marks the write failed.
        	   if (((BStatusBoolean)out).getBoolean())
        	   {
        		  // Press and off telegrams use status 0x30.
        		  req = new ValletoEnOceanEvcMessageReq(gateway,cmdA,dataSendOn,cmdB,address,0x30);
        	   }else
        	   {
        		   req = new ValletoEnOceanEvcMessageReq(gateway,cmdA,dataSendOff, cmdB,address,0x30);
        	   }
        	   network.scomm().sendMessage(req);
        	   // Blocks the thread running write for releaseDelay seconds before the release is
        	   // posted.
        	   if(getReleaseDelay()>0){
        		   Thread.sleep(getReleaseDelay()*1000);
        	   }
        	   // release telegram
        	   sendAsync(gateway,cmdA,dataSendNull,cmdB,address,0x20);
        	   // writeOk is set once the release has been posted, so it does not confirm that the
        	   // release was delivered.
        	   writeOk(out);
        	   return true;
           }
           catch (Exception ex)
           {
        	   ex.printStackTrace();
        	   writeFail("nothing send");
        	   return false;
           }
        }
  }

/************************************************************************
 ** External methods
 ***********************************************************************/
  public Type getDeviceExtType() {
    // Tells the proxy framework which device extension type this proxy extension belongs under.
    return BValletoEnOceanEvcPointGatewayExt.TYPE;
  }
  
  /************************************************************************
   ** Changed Event
   ***********************************************************************/
   @Override
   public void changed(Property prop, Context context) 
   {
       // Reacts only to fakeDevice or channel changes and rewrites the slot of the channel now
       // set; the slot of a previous channel is left for stopped to clear. Exceptions are
       // swallowed silently.
       try{
        if(prop == fakeDevice || prop == channel)
        {
            BValletoEnOceanEvcGateway gate = this.getBValletoEnOceanEvcGateway();
       	  String tagText = this.getFakeDevice().getTag();
       	  String dataMaskRaw = this.getDataMask();
       	  String channelData = gate.get("channelData"+this.getChannel()).toString();
       	  // The slot test uses contains while the extension test uses startsWith, so a slot
       	  // mentioning Rocker or Button anywhere counts as a Rocker or Button slot.
       	  boolean isRockerTypeOnChannel = channelData.contains("Rocker") || channelData.contains("Button");
       	  boolean isRockerTypeOnExt = tagText.startsWith("Rocker") || tagText.startsWith("Button");
         	
       	  // When both are normal, the slot is rewritten as "mask/tag" and the mask fields become
       	  // editable. When both are Rocker or Button, or a Rocker or Button extension gets an
       	  // empty slot, the slot holds the tag alone.
       	  if(!isRockerTypeOnExt && !isRockerTypeOnChannel)
       	  {
       		  
       		  setFlags(offset, 0);
              setFlags(size, 0);
              setFlags(dataMask,0);
       		  gate.set("channelData"+this.getChannel(),BString.make(dataMaskRaw+"/"+tagText));
         	  }
       	  else if(isRockerTypeOnExt && (isRockerTypeOnChannel || channelData.isEmpty()))
       	  {
       		  setFlags(offset, 5 );
       		  setFlags(size, 5 );
       		  setFlags(dataMask, 5 );
       		  gate.set("channelData"+this.getChannel(),BString.make(tagText));
       		  
       	  }
       	  else if(!isRockerTypeOnExt && isRockerTypeOnChannel)
       	  {
       		  // A normal extension on a Rocker or Button slot still overwrites the slot with
       		  // "mask/tag" and faults the point. The fault is cleared by writeReset at the start
       		  // of the next write.
       		  gate.set("channelData"+this.getChannel(), BString.make(""));
       		  gate.set("channelData"+this.getChannel(),BString.make(dataMaskRaw+"/"+tagText));
       		  setStatus(BStatus.fault);
       		  setFaultCause("Cannot change type from Rocker or Button to normal EnOcean device");
       	  }
       	  else if(isRockerTypeOnExt && !isRockerTypeOnChannel)
       	  {
       		 // A Rocker or Button extension on a non-empty normal slot overwrites the slot with
       		 // its tag and faults the point the same way.
       		 gate.set("channelData"+this.getChannel(), BString.make(""));
    		  gate.set("channelData"+this.getChannel(),BString.make(tagText));
    		  setStatus(BStatus.fault);
    		  setFaultCause("Cannot change type from normal EnOcean device to Rocker or Button");
       	  }
           
        }
       }
       catch(Exception ex)
       {
       }
   }


   /************************************************************************
    ** Helper Methods
    ***********************************************************************/

   public boolean isBoolean()
   {
       // The type is judged from the parent's out value rather than the point class. write tests
       // boolean, then numeric, then enum.
       return this.getParentPoint().getOutStatusValue() instanceof BStatusBoolean;
   }

   public boolean isNumeric()
   {
       return this.getParentPoint().getOutStatusValue() instanceof BStatusNumeric;
   }

   public boolean isString()
   {
       return this.getParentPoint().getOutStatusValue() instanceof BStatusString;
   }

   public boolean isEnum()
   {
       return this.getParentPoint().getOutStatusValue() instanceof BStatusEnum;
   }
   // Any writable parent maps to writeonly and every other parent to readonly; write compares
   // against readonly to decide whether to send.
   public BReadWriteMode getMode() {
       return getParentPoint() instanceof BIWritablePoint ? BReadWriteMode.writeonly : BReadWriteMode.readonly;
  }


}
