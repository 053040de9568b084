package com.valleto.valletoEnOceanEvc;

import com.valleto.valletoEnOceanEvc.message.ValletoEnOceanEvcMessage;
import com.valleto.valletoEnOceanEvc.message.ValletoEnOceanEvcMessageReq;
import com.valleto.valletoEnOceanEvc.message.ValletoEnOceanEvcMessageResp;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcPoint;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcPointGatewayExt;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway;
import com.valleto.valletoEnOceanEvc.utils.ValletoEnOceanEvcUtils;
import com.tridium.ndriver.BNDevice;
import com.tridium.ndriver.comm.NMessage;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.xml.XParser;

/**
 * Class, that represents the EnOcean transceiver in the Niagara Framework. It is used to
 * manage the gateway configuration, sending EnOcean telegrams and reading and writing
 * filter channels.
 */
@NiagaraProperties
({
	 @NiagaraProperty
	 (
	 	name =       "gatewayAddress", 
	 	type =       "int", 
	 	defaultValue = "0", 
	 	
	 	facets =
		{
			@Facet(name = "BFacets.RADIX", value = "16"), 					//radix must be 16 to show correct hex numbers in Niagara
            @Facet(name = "BFacets.MIN", value = "0x00"),
            @Facet(name = "BFacets.MAX", value = "0x40"),
            @Facet (name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT")
		},
		flags =			64
	 ),
	 @NiagaraProperty
	 (
	 	name =         "enOceanChipId", 
	 	type =         "String", 
	 	defaultValue =  "00:00:00:00",
	 	facets =
		{
	 		@Facet(name = "BFacets.FIELD_WIDTH", value = "11"),
            @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_READONLY")
		},
		flags = 	   65
	 ),
	 @NiagaraProperty
	 (
		    name = 		    "enOceanBaseId", 
		    type = 		    "String", 
		    defaultValue = 	"",
		    flags = 	    1,
		    facets = 
			{
				@Facet(name = "BFacets.FIELD_WIDTH", value = "11")
			}
   	 ),
	 @NiagaraProperty
	 (
		    name = 		    "firmwareVersion", 
		    type = 		    "String", 
		    defaultValue = 	"",
		    facets = 
			{
				@Facet(name = "BFacets.FIELD_WIDTH", value = "11"),
                @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_UNSEEN_READONLY")
			},
			flags = 	    1
   	 ),
	@NiagaraProperty
	 (
		    name = 		    "compatibilityMode", 
		    type = 		    "boolean", 
		    defaultValue =   "false", 
            facets =
					{
					@Facet(name = "BFacets.TRUE_TEXT", value = "\"enable\""),
					@Facet(name = "BFacets.FALSE_TEXT", value = "\"disable\"")
					},
		    flags = 	    1
	 ),
	@NiagaraProperty
	 (
		    name = 		    "filterMode", 
		    type = 		    "boolean", 
		    defaultValue =   "false", 
            facets =
					{
					@Facet(name = "BFacets.TRUE_TEXT", value = "\"enable\""),
					@Facet(name = "BFacets.FALSE_TEXT", value = "\"disable\"")
					}
			
	 ),
	@NiagaraProperty
	 (
		    name = 		    "optionalData", 
		    type = 		    "boolean", 
		    defaultValue =   "true", 
            facets =
					{
					@Facet(name = "BFacets.TRUE_TEXT", value = "\"enable\""),
					@Facet(name = "BFacets.FALSE_TEXT", value = "\"disable\"")
					},
		    flags = 	    5
	 ),
	@NiagaraProperty
	 (
		    name = 		    "repeatMode", 
		    type = 		    "boolean", 
		    defaultValue =   "false", 
            facets =
					{
					@Facet(name = "BFacets.TRUE_TEXT", value = "\"3x\""),
					@Facet(name = "BFacets.FALSE_TEXT", value = "\"1x\"")
					}
	 ),
	 @NiagaraProperty
	 (
		    name = 		    "points", 
		    type = 		    "BValletoEnOceanEvcPointGatewayExt", 
		    defaultValue =   "new BValletoEnOceanEvcPointGatewayExt()"
	 ),
	}
		
)

@NiagaraActions
({
	@NiagaraAction
	(
	 	name = "getGatewayConfiguration", 
	 	flags = 512
	),
	@NiagaraAction
	(
	 	name = "setGatewayConfiguration", 
	 	flags = 512
	),
	@NiagaraAction
	(
		name = 			"teachIn",
		parameterType = "BInteger",
		defaultValue = 	"BInteger.make(0)",
		facets = 
		{
			@Facet(name = "BFacets.MIN", value = "0"),
			@Facet(name = "BFacets.MAX", value = "127")
	    }
	),
	@NiagaraAction
	(
	 	name = "writeAllFilterChannels", 
	 	flags = 512
	),
	@NiagaraAction
	(
	 	name = "readAllFilterChannels", 
	 	flags = 512
	),
	@NiagaraAction
	(
	 	name = "deleteAllFilterChannels", 
	 	flags = 512
	)
})

public class BValletoEnOceanEvcGateway extends BNDevice 
{
	private static final Logger logger = Logger.getLogger("valletoEnOceanEvc");
	
	public BValletoEnOceanEvcNetwork network = null;
	
	 
	/*+ ------------------------------------------------------------
      |  BEGIN BDeviceProperties - DO NOT EDIT
     ------------------------------------------------------------ */
	public int getGatewayAddress() {  return getInt(gatewayAddress); }
	
	public void setGatewayAddress(int v) {  setInt(gatewayAddress, v, null); }
	


	public String getEnOceanChipId() {  return getString(enOceanChipId); }
	
	public void setEnOceanChipId(String v) {  setString(enOceanChipId, v, null); }
	
	
	
	public String getEnOceanBaseId() {  return getString(enOceanBaseId); }
	
	public void setEnOceanBaseId(String v) {  setString(enOceanBaseId, v, null); }
	

	public String getFirmwareVersion() {  return getString(firmwareVersion); }
	
	public void setFirmwareVersion(String v) {  setString(firmwareVersion, v, null); }
	
	
	
	public boolean getCompatibilityMode() {  return getBoolean(compatibilityMode); }
	
	public void setCompatibilityMode(boolean v) {  setBoolean(compatibilityMode, v, null); }
	
	public boolean getFilterMode() {  return getBoolean(filterMode); }
	
	public void setFilterMode(boolean v) {  setBoolean(filterMode, v, null); }
	
	public boolean getOptionalData() {  return getBoolean(optionalData); }
	
	public void setOptionalData(boolean v) {  setBoolean(optionalData, v, null); }
	
	public boolean getRepeatMode() {  return getBoolean(repeatMode); }
	
	public void setRepeatMode(boolean v) {  setBoolean(repeatMode, v, null); }
	
	public BValletoEnOceanEvcPointGatewayExt getPoints() {  return (BValletoEnOceanEvcPointGatewayExt) get(points); }
	
	public void setPoints(BValletoEnOceanEvcPointGatewayExt v) {  set(points, v, null); }
	
	
	public static final Property gatewayAddress = newProperty(64, 0, BFacets.make(BFacets.make(BFacets.make(BFacets.make(BFacets.RADIX,16), BFacets.make(BFacets.MIN,0)), BFacets.make(BFacets.MAX,64)), BFacets.make("Mgr", "ed")));
	public static final Property enOceanChipId = newProperty(65, "00:00:00:00", BFacets.make(BFacets.make(BFacets.FIELD_WIDTH,11), BFacets.make("Mgr", "ed.ro")));
	public static final Property enOceanBaseId = newProperty(1, "", BFacets.make(BFacets.FIELD_WIDTH,11));
	public static final Property firmwareVersion = newProperty(1, "", BFacets.make(BFacets.make(BFacets.FIELD_WIDTH,11), BFacets.make("Mgr", "ed.un.ro")));
	public static final Property compatibilityMode = newProperty(1,false, BFacets.make(BFacets.make(BFacets.TRUE_TEXT,"enable"), BFacets.make(BFacets.FALSE_TEXT,"disable")));
	public static final Property filterMode = newProperty(0,false, BFacets.make(BFacets.make(BFacets.TRUE_TEXT,"enable"), BFacets.make(BFacets.FALSE_TEXT,"disable")));
	public static final Property optionalData = newProperty(5,true, BFacets.make(BFacets.make(BFacets.TRUE_TEXT,"enable"), BFacets.make(BFacets.FALSE_TEXT,"disable")));
	public static final Property repeatMode = newProperty(0,false, BFacets.make(BFacets.make(BFacets.TRUE_TEXT,"3x"), BFacets.make(BFacets.FALSE_TEXT,"1x")));
	public static final Property points = newProperty(0,new BValletoEnOceanEvcPointGatewayExt(), null);
	public void getGatewayConfiguration() {   invoke(getGatewayConfiguration, null,null);   }
	
	public static final Action getGatewayConfiguration = newAction(512,null);
	
	public void setGatewayConfiguration() {   invoke(setGatewayConfiguration, null,null);   }
	
	public static final Action setGatewayConfiguration = newAction(512,null);
	public void teachIn(BInteger parameter) {   invoke(teachIn, parameter,null);   }
	
	public static final Action teachIn = newAction(0,BInteger.make(0), BFacets.make(BFacets.make(BFacets.MIN,0), BFacets.make(BFacets.MAX,127)));
	public void writeAllFilterChannels() {   invoke(writeAllFilterChannels, null,null);   }
	
	public static final Action writeAllFilterChannels = newAction(512,null);
	public void readAllFilterChannels() {   invoke(readAllFilterChannels, null,null);   }
	
	public static final Action readAllFilterChannels = newAction(512,null);
	public void deleteAllFilterChannels() {   invoke(deleteAllFilterChannels, null,null);   }
	
	public static final Action deleteAllFilterChannels = newAction(512,null);
	/*+ ------------------------------------------------------------
     |  END BDeviceProperties
	 ------------------------------------------------------------ */
	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcGateway.class);
	
	/**
	 * Create property to display messages from EnOcean device.
	 */
	public void createChannelProperties()
	{
		for (int i = 0; i < 128; i++)
		{
			try 
			{
				this.add("channelData" + i, BString.make(""), 5);
			} 
			catch (Exception e) 
			{
			}
		}
	}
	
	/**
	 * Creates property to display received EnOcean messages with filter function
	 */
	public void createFilterChannels()
	{
		String propName = "";
		for (int i = 0; i < 64; i++)
		{
			try 
			{
				propName = "filterChannel" + i;
				this.add(propName, BString.make(""), 4);
			} 
			catch (Exception e) 
			{
			}
		}
	}
	
	
	
	/*---------------------------Gateway Configuration-----------------------------*/
		NMessage resp = null;							// response from network, device, ...
			// Gateway config data - intermediate variables
			public int cM = 0;							// compatibility mode		disable = 0 	enable = 255
			public int rM = 0;							// repeat mode				disable = 0 	enable = 255
			public int fM = 0;							// filter mode				disable = 255 	enable = 0
			public int oD = 0;							// optional data			disable = 0 	enable = 255
			public boolean rm = false;					// repeat mode
			public boolean fm = false;					// filter mode
			public boolean od = false;					// optional data
			public int[] eBID = {0, 0, 0, 0};			// 4-byte field with the EnOcean Base ID of the gateway
			public int[] eCID = {0, 0, 0, 0};			// 4-byte field with the EnOcean Chip ID of the gateway
			public int[] fW = {0, 0, 0, 0};				// module firmware version number
			boolean readingGateway = false;				// true while a read stores what it read, so changed() sends nothing back
	    /**
	     * Reads the configuration of the connected EnOcean gateway.
	     */
	    public void doGetGatewayConfiguration()
		{
	    	network = getValletoEnOceanEvcNetwork();
	    	final int gatewayAddress = this.getGatewayAddress();
	    	
	    	Runnable r = new Runnable()
	    	{   	
	    		public void run()
	    		{
	    			try
	    			{
	    				resp = network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_READ_CHIP_ID)); // Read EnOcean Base ID and Chip ID
	    				eBID = ((ValletoEnOceanEvcMessageResp) resp).enOceanBaseID;
	    				eCID = ((ValletoEnOceanEvcMessageResp) resp).enOceanChipID;
	    				
	    				resp = network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_READ_CONFIG)); // Read Module configuration bits
	    				cM = ((ValletoEnOceanEvcMessageResp) resp).compatibilityMode;
	    				rM = ((ValletoEnOceanEvcMessageResp) resp).repeatMode;
	    				oD = ((ValletoEnOceanEvcMessageResp) resp).optData;
	    				fM = ((ValletoEnOceanEvcMessageResp) resp).filterMode;

	    				resp = network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_READ_FIRMWARE)); // Read Module firmware version
	    				fW = ((ValletoEnOceanEvcMessageResp) resp).firmwareVersion;
	    				configOk(); // message ok

	    				// Publish Data to Niagara
	    				readingGateway = true;
	    				setEnOceanBaseId(ValletoEnOceanEvcUtils.numericToString(eBID, 4, ":"));
	    				setEnOceanChipId(ValletoEnOceanEvcUtils.numericToString(eCID, 4, ":"));
	    				setFirmwareVersion(ValletoEnOceanEvcUtils.numericToString(fW, 3, "."));
	    				setCompatibilityMode(cM == 255);
	    				if(rM == ValletoEnOceanEvcMessage.REPEAT_MODE_3x)
	    				{
	    					rm = true;
	    					setRepeatMode(true);
	    				}
	    				else
	    				{
	    					rm = false;
	    					setRepeatMode(false);
	    				}

	    				if(fM == ValletoEnOceanEvcMessage.FILTER_MODE_DISABLE)
	    				{
	    					fm = false;
	    					setFilterMode(false);
	    				}
	    				else
	    				{
	    					fm = true;
	    					setFilterMode(true);
	    				}

	    				if(oD == ValletoEnOceanEvcMessage.OPTIONAL_DATA_ENABLE)
	    				{
	    					od = true;
	    					setOptionalData(true);
	    				}
	    				else
	    				{
	    					od = false;
	    					setOptionalData(false);
	    				}
	    				readingGateway = false;
	    			}
	    			catch (Exception e) 
	    			{
	    				e.printStackTrace();
	    				configFail(String.valueOf(e));
	    			}
	    		}
	    	};

	    	network.postAsync(r);
	    	
		}
	    /**
	     * Sets the EnOcean gateway configuration
	     */
	    public void doSetGatewayConfiguration()
	    {
	    	network = getValletoEnOceanEvcNetwork();
	    	final int gatewayAddress = this.getGatewayAddress();
	    	
	    	// Convert Niagara settings to integer values
	    	if(!this.getFilterMode())
	    		fM = ValletoEnOceanEvcMessage.FILTER_MODE_DISABLE; // Filter off
	    	else
	    		fM = ValletoEnOceanEvcMessage.FILTER_MODE_ENABLE; // Filter on
	    	
	    	if(this.getRepeatMode())
	    		rM = ValletoEnOceanEvcMessage.REPEAT_MODE_3x; // Repeater 3x
	    	else
	    		rM = ValletoEnOceanEvcMessage.REPEAT_MODE_1X; // Repeater 1x
	    	
	    	if(this.getOptionalData())
	    		oD = ValletoEnOceanEvcMessage.OPTIONAL_DATA_ENABLE; // Optional data on
	    	else
	    		oD = ValletoEnOceanEvcMessage.OPTIONAL_DATA_DISABLE; // Optional data off
	    	
	    	Runnable r = new Runnable()
	    	{   	
	    		public void run()
	    		{
	    			try
	    			{
	    				resp = network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_WRITE_CONFIG, fM, rM, oD)); // Set Module configuration
	    			}
	    			catch (Exception e) 
	    			{
	    				e.printStackTrace();
	    			}
	    		}
	    	};

	    	network.postAsync(r);
	    }
	/*------------------------Gateway Configuration END----------------------------*/
	
	/*-----------------------------Teach IN---------------------------------------*/
	    /** 	Sends a teach-in telegram for the given channel to the gateway. */
	    public int[] data = new int[4];

	    public void doTeachIn(BInteger channel)
		{
	    	network = getValletoEnOceanEvcNetwork();
	    	
	    	// Create Device Address
    		int[] devID = ValletoEnOceanEvcUtils.stringToNumeric(getEnOceanChipId(), 4);
    		devID[3] = channel.getInt();
	    	
    		int countNeg = 3;
			int[] address = new int[4];
			for (int i = 0; i < 4; i++) 
			{
			   address[i] = devID[countNeg];
			   countNeg--;
			}

			String val = this.get("channelData" + channel.getInt()).toString();
			if (!val.equals(""))
	    	{
				if (val.startsWith("Button") || val.startsWith("Rocker"))
			  	{
	    			orgByte = 5;
	    			data = new int[4];
	    			
					BControlPoint[] points = this.getPoints().getPoints();
					for (int p = 0; p < points.length; p++)
					{
						if (points[p].getProxyExt() instanceof BValletoEnOceanEvcProxyExtGateway) 
						{
							BValletoEnOceanEvcProxyExtGateway ext = (BValletoEnOceanEvcProxyExtGateway) points[p].getProxyExt();
							if (ext.getChannel() == channel.getInt() && ext.getFakeDevice().getTag().equals(val))
							{
								try 
								{
									ext.write(null);
								} 
								catch (Exception e) 
								{
									e.printStackTrace();
								}
							}
						}
					}
			 	}
				else
				{
					String[] parts = val.split("/");
					orgByte = 7;

			 		int[] enoProfile = ValletoEnOceanEvcUtils.stringToNumeric(parts[1].substring(0, 8), 3); 
			 		if (enoProfile != null && enoProfile[0] + enoProfile[1] + enoProfile[2] != 0)
			 		{	
			 			if (enoProfile[1] == 32 && (enoProfile[2] == 2 || enoProfile[2] == 3)) // func 0x20, type 0x02 or 0x03
		 				{
			 				data = generateTeachInData(enoProfile, 144);
		 				}
		 				else if (enoProfile[1] == 56 && enoProfile[2] == 8) // func 0x38, type 0x08
		 				{
		 					data = generateTeachInData(enoProfile, 128);
		 				}		 				
		 				else
		 				{
		 					data = generateTeachInData(enoProfile, 240);
		 				}
			 		}
			 		else
			 		{
			 			return;
			 		}
				}
			
				Runnable r = new Runnable()
		    	{   	
		    		public void run()
		    		{
		    			try
		    			{
		    				network.scomm().sendMessage(new ValletoEnOceanEvcMessageReq(getGatewayAddress(), ValletoEnOceanEvcMessage.CMD_SEND_ENO_TELEGRAMM, data, orgByte, address, 0)); // Send teach-in telegram
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
		    		}
		    	};

		    	network.postAsync(r);
	    	}
	    		 		          
	    } 
	public int[] generateTeachInData(int[] enoProfile, int addon)
	{
		int v = ( enoProfile[1] << 26 ) | ( enoProfile[2] << 19 ) | 0x7FF00 | addon;	     		
	    return ValletoEnOceanEvcUtils.bitCut(v, ValletoEnOceanEvcUtils.BITCUT_FROM_3_TO_0);
	}
	
	
	/*------------------------------Teach IN END-----------------------------------*/
	   
	/*--------------------------------Parse XML------------------------------------*/
	    // Point Factory Intermediet Variables	    
		// File reading
	    public int pointType = 0;
	    public int dir = 0;
	    public int command = 0;		  
	    public int orgByte = 0;
	    public int funcByte = 0;
	    public int typeByte = 0;

	    // Point List intermediate Vars
	    public String funcDesc = "";
	    public String typeDesc = "";
	    public String cmdDesc = "";
	    public final String[] pointFolderName = new String[40];
	    public final int[] folderMarker = new int[40]; 
	    final Array <BValletoEnOceanEvcPoint> xmlReadPointList = new Array<BValletoEnOceanEvcPoint>(BValletoEnOceanEvcPoint.class);
	    public final BValletoEnOceanEvcPoint[] xmlPoint = new BValletoEnOceanEvcPoint[70]; // tmp point
	    
	    public BValletoEnOceanEvcPoint[] getXmlReadPoints()
	    {
	       return xmlReadPointList.trim();
	    }
	    
	    public void clearXmlReadPoints()
	    {
	       xmlReadPointList.clear();
	    }    
	    
	    public void doParseXml()
		{

			int pointFolderCount = 0;
			int pointCount = 0;
			int lockDepth = 0;
			byte[] bytes;

			try
			{
		    	BIFile f = (BIFile)BOrd.make("module://valletoEnOceanEvc/eep/eep.xml").get();
		    	  
				bytes = f.read();
				XParser p = XParser.make( new ByteArrayInputStream(bytes) );     				

				while(p.next() != -1)	// -1 marks the end of the document
				{			
					// Get EnOcean Telegram Type				
					if(p.depth() == 2)
					{
					    orgByte = Integer.parseInt((p.elem().get("rorg")).replace("0x",""), 16);
					}

					if(p.depth() == 3)
					{
					    funcByte = Integer.parseInt((p.elem().get("func")).replace("0x",""), 16);
					    funcDesc = p.elem().get("description");
					}

					if(p.depth() == 4)
					{
					    typeByte = Integer.parseInt((p.elem().get("type")).replace("0x",""), 16);
					    typeDesc = p.elem().get("description");
					}

					// Get Tag name and PointType
					if(p.elem().name().equals("data"))
					{
						try
					   {
							dir = p.elem().geti("direction") -1;
						}
						catch(Exception e)
						{
							dir = 0;
						}
						
						try
						{
							command = p.elem().geti("command");
						}
						catch(Exception e)
						{
							command = 0;
						}
						
						try
						{
							cmdDesc = "- " + p.elem().get("description");
						}
						catch(Exception e)
						{
							cmdDesc = "";																		
						}
						
						if(dir != 0)
						{
							// Set pointTaskName
							 if(funcByte <= 0xF)
							 {
								 if(typeByte <= 0xF)
								 	pointFolderName[pointFolderCount] = String.format("%X", orgByte).toUpperCase() + "-0" + String.format("%X", funcByte).toUpperCase() + "-0" + String.format("%X", typeByte).toUpperCase() + " " + typeDesc + " " + cmdDesc;
								 
								 else
									pointFolderName[pointFolderCount] = String.format("%X", orgByte).toUpperCase() + "-0" + String.format("%X", funcByte).toUpperCase() + "-" + String.format("%X", typeByte).toUpperCase() + " " + typeDesc + " " + cmdDesc;
							 }
							 else
							 {
								 if(typeByte <= 0xF)
								 	pointFolderName[pointFolderCount] = String.format("%X", orgByte).toUpperCase() + "-" + String.format("%X", funcByte).toUpperCase() + "-0" + String.format("%X", typeByte).toUpperCase() + " " + typeDesc + " " + cmdDesc;

								 else
									pointFolderName[pointFolderCount] = String.format("%X", orgByte).toUpperCase() + "-" + String.format("%X", funcByte).toUpperCase() + "-" + String.format("%X", typeByte).toUpperCase() + " " + typeDesc + " " + cmdDesc;
							  }
							   
							folderMarker[pointFolderCount] = pointCount;
							pointFolderCount++;
						}
					}
	
					if(dir == 1)
					{
						
						/* — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — -
						 * Transmitter Section
						 * — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — — - */
						if(p.depth() == 6)				
						{		
							// If previously the nested datatype structure has been used (e.g. enum,range,item) 
							// lockDepth has been set to 1, this means that the creation of a element-point 
							// needs to be performed. This lock signals that the decoding of the data-strucure
							// has finished and the device registry point can be saved to the pointList
							if(lockDepth == 1)					
							{
								// Clean up nested datatypes
								p.next();
		
								// Unlock Depth function
								lockDepth = 0;
		
								xmlReadPointList.add(xmlPoint[pointCount]);
								// Analyse data structure again
								pointCount++;
								
								// A following data element starts a new point folder
								if(p.elem().name().equals("data"))
								{
									p.next();
									if(!p.elem().name().equals("data"))
									{
										dir = 0;
										continue;
									}
									
									try
									{
										dir = p.elem().geti("direction") -1;
									}
									catch(Exception e)
									{
										dir = 0;
									}
									
									try
									{
										command = p.elem().geti("command");
									}
									catch(Exception e)
									{
										command = 0;
									}
									
									try
									{
										cmdDesc = "- " + p.elem().get("description");
									}
									catch(Exception e)
									{
										cmdDesc = "";
									}
									
									if(dir != 0)
									{
										if(funcByte <= 0xF)
										{
											if(typeByte <= 0xF)
												pointFolderName[pointFolderCount] = String.format("%X", orgByte).toUpperCase() + "-0" + String.format("%X", funcByte).toUpperCase() + "-0" + String.format("%X", typeByte).toUpperCase() + " " + typeDesc + " " + cmdDesc;
											else
												pointFolderName[pointFolderCount] = String.format("%X", orgByte).toUpperCase() + "-0" + String.format("%X", funcByte).toUpperCase() + "-" + String.format("%X", typeByte).toUpperCase() + " " + typeDesc + " " + cmdDesc;
										}
										else
										{
											if(typeByte <= 0xF)
												pointFolderName[pointFolderCount] = String.format("%X", orgByte).toUpperCase() + "-" + String.format("%X", funcByte).toUpperCase() + "-0" + String.format("%X", typeByte).toUpperCase() + " " + typeDesc + " " + cmdDesc;
											else
												pointFolderName[pointFolderCount] = String.format("%X", orgByte).toUpperCase() + "-" + String.format("%X", funcByte).toUpperCase() + "-" + String.format("%X", typeByte).toUpperCase() + " " + typeDesc + " " + cmdDesc;
										}
										
										folderMarker[pointFolderCount] = pointCount;
										pointFolderCount++;
									}
									p.next();
								}
							}
		
		
								
							// Check datatype
							if(p.elem().name().equals("value"))
							{
								xmlPoint[pointCount] = new BValletoEnOceanEvcPoint();
								pointType = (dir + 1) * 4;
								
								lockDepth = 1;
								xmlPoint[pointCount].setUnit(p.elem().get("unit"));
							}
							else if(p.elem().name().equals("enum"))
							{
								xmlPoint[pointCount] = new BValletoEnOceanEvcPoint();
								pointType = (dir + 1) * 16;
								lockDepth = 1;
							}
							else if(p.elem().name().equals("boolean"))
							{
								xmlPoint[pointCount] = new BValletoEnOceanEvcPoint();
								pointType = (dir + 1);
								lockDepth = 1;
							}
							
							// Set generic Extension Values, only on a point opened just above
							if(lockDepth == 1)
							{
								xmlPoint[pointCount].setPointType(pointType);
								xmlPoint[pointCount].setOffset(p.elem().geti("offset"));
								xmlPoint[pointCount].setSize(p.elem().geti("size"));							
								xmlPoint[pointCount].setDescription(p.elem().get("description"));
							}
						}
						
						// Setup Nested Datatypes Sections
						// Enum
						if(p.elem().name().equals("rangeitem") && p.depth() == 7) 
						{
							xmlPoint[pointCount].setEnumType(1);
							xmlPoint[pointCount].setEnumRangeConvertion(xmlPoint[pointCount].getEnumRangeConvertion() + p.elem().get("description") + "/" + p.elem().get("start") + "/" +  p.elem().get("end") + ";");
							p.next();
						}
						
						if(p.elem().name().equals("item") && p.depth() == 7)
						{
							xmlPoint[pointCount].setEnumType(0);
							xmlPoint[pointCount].setEnumValueConvertion(xmlPoint[pointCount].getEnumValueConvertion() + p.elem().get("description") + "/" + p.elem().get("value") + ";");
							p.next();
						}
						
						// Boolean
						if(p.elem().name().equals("bitem") && p.depth() == 7)
						{
							xmlPoint[pointCount].setEnumType(2);
							xmlPoint[pointCount].setEnumBooleanConvertion(xmlPoint[pointCount].getEnumBooleanConvertion() + p.elem().get("description") + "/" + p.elem().get("value") + ";");
							p.next();
						}
						
						// Range
						if(p.elem().name().equals("range") && p.depth() == 7)
						{
							xmlPoint[pointCount].setRangeMin(p.elem().geti("min"));
							xmlPoint[pointCount].setRangeMax(p.elem().geti("max"));
							p.next();
						}
						
						// Scale
						if(p.elem().name().equals("scale") && p.depth() == 7)
						{
							xmlPoint[pointCount].setScaleMin(p.elem().getf("min"));
							xmlPoint[pointCount].setScaleMax(p.elem().getf("max"));
							p.next();				
						}
					}
				}
		
				folderMarker[pointFolderCount] = pointCount;
				
			}
			catch(Exception e)
			{
				logger.fine("Error on reading XML file: " + e);
			}
		}
		
	    /*------------------------------Parse XML END----------------------------------*/
	    
	    /*----------------------------Read Filter Channels-----------------------------*/
	    /** Method to read all filter channels that have entries*/
	    public void doReadAllFilterChannels()
	    {
	    	network = getValletoEnOceanEvcNetwork();
	    	final int gatewayAddress = getGatewayAddress();
	    	
	    	Runnable r = new Runnable()
	    	{   	
	    		public void run()
	    		{
	    			try
	    			{
	    				readingGateway = true;
	    				for(int channelNum = 0; channelNum < 64; channelNum++)
	    				{
	    					try 
	    					{
								ValletoEnOceanEvcMessageResp resp = (ValletoEnOceanEvcMessageResp)network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_GET_FILTER_CHANNEL, channelNum)); // Read Filter Channel
								
								if(resp.commandA == ValletoEnOceanEvcMessage.CMD_PRE && resp.commandB == ValletoEnOceanEvcMessage.CMD_GET_FILTER_CHANNEL && resp.filterChannel == channelNum && resp.enOceanID[3] != 255)
								{
									if(logger.isLoggable(Level.FINE))
										logger.fine("Filter channel " + channelNum + " set successfully");
										
									int[] tmp_data = new int[5];
									tmp_data[0] = resp.orgByte;
									tmp_data[1] = resp.enOceanID[3];
									tmp_data[2] = resp.enOceanID[2];
									tmp_data[3] = resp.enOceanID[1];
									tmp_data[4] = resp.enOceanID[0];   
									
									set("filterChannel" + channelNum, BString.make(ValletoEnOceanEvcUtils.numericToString(tmp_data, 5, ":")));
								}
								else
								{
									logger.warning("Failed to get Filter channel " + channelNum);
								}
	    					}
	    					catch (Exception e) 
	    					{
	    						e.printStackTrace();
	    					}
	    				}
	    				readingGateway = false;
	    			} 
	    			catch (Exception e) 
	    			{
	    				e.printStackTrace();
	    			}
	    		}
	    	};
	    	
	    	network.postAsync(r);
	    }
	    
	    /*----------------------------Write Filter Channels----------------------------*/
	    /** Method to write all filter channels that have entries*/
	    public void doWriteAllFilterChannels()
	    {
	    	network = getValletoEnOceanEvcNetwork();
	    	final int gatewayAddress = getGatewayAddress();
	    	
	    	Runnable r = new Runnable()
	    	{   	
	    		public void run()
	    		{
	    			try
	    			{
	    				int[] dataCopy;
	    				for(int channelNum = 0; channelNum < 64; channelNum++)
	    				{
	    					try 
	    					{
	    						String filterChannelData = get("filterChannel" + channelNum).toString();
		    					if(!filterChannelData.isEmpty())
		    					{
		    						ValletoEnOceanEvcMessageResp resp;
		    						int[] data = ValletoEnOceanEvcUtils.stringToNumeric(filterChannelData, 5);
		    						if(data[0] + data[1] + data[2] + data[3] + data[4] != 0)
		    						{
		    							dataCopy = new int[4];
		    							for (int i = 0, m = 3; i < 4; i++, m--) 
			    							{
			    							   dataCopy[m] = data[i + 1];
			    							}
		    							// Clear/free Filter Channel
		    							resp = (ValletoEnOceanEvcMessageResp)network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_DELETE_FILTER_CHANNEL, channelNum)); // Clear Filter Channel
		    					        
			    					    if(resp.commandA == ValletoEnOceanEvcMessage.CMD_PRE && resp.commandB == ValletoEnOceanEvcMessage.CMD_DELETE_FILTER_CHANNEL && resp.filterChannel == channelNum)
			    					    {
			    					    	if(logger.isLoggable(Level.FINE))
		    					    			logger.fine("Filter channel " + channelNum + " cleared successfully");
			    					    }
			    					    
			    					    resp = (ValletoEnOceanEvcMessageResp)network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_SET_FILTER_CHANNEL_ID, channelNum, data[0], 0, 0, dataCopy)); // Write Filter Channel
			    							   
			    					    if(resp.commandA == ValletoEnOceanEvcMessage.CMD_PRE && resp.commandB == ValletoEnOceanEvcMessage.CMD_SET_FILTER_CHANNEL_ID && resp.filterChannel == channelNum && resp.orgByte == data[0])
			    					    {
			    					    	if(logger.isLoggable(Level.FINE))
		    					    			logger.fine("Filter channel " + channelNum + " written successfully");
			    					    }
			    					    else
			    					    {
			    					    	logger.warning("Writing filter channel " + channelNum + " failed");
			    					    }
			    					}
		    					}
	    					}
	    					catch (Exception e) 
	    					{
	    						e.printStackTrace();
	    					}
	    				}
	    			} 
	    			catch (Exception e) 
	    			{
	    				e.printStackTrace();
	    			}
	    		}
	    	};
	    	
	    	network.postAsync(r);
	    }
	    
	    /*----------------------------Delete Filter Channels---------------------------*/
	    /** Method to delete all filter channels*/
	    public void doDeleteAllFilterChannels()
	    {
	    	network = getValletoEnOceanEvcNetwork();
	    	final int gatewayAddress = getGatewayAddress();
	    	Runnable r = new Runnable()
	    	{   	
	    		public void run()
	    		{
	    			try
	    			{
	    				// Delete all property entries
			    		for(int i = 0; i < 64; i++)
			    		{
			    			try 
			    			{
								set("filterChannel" + i, BString.make(""));
							}
			    			catch (Exception e) 
							{
							}
			    		}
	    				resp = network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_DELETE_FILTER_CHANNEL, 0xFE)); // Delete All Filter Channel									   							   
	    			}
	    			catch (Exception e) 
	    			{
	    				e.printStackTrace();
	    			}
	    		}
	    	};
	    	
	    	network.postAsync(r);
	    }
	   
	    
	    
	/*------------------------------------------------------------*/
	/**  Executes configuration strings in filter channels */
	public void changed(Property prop, Context context) 
	{
		if (!isRunning()) return;
		
		if(prop == gatewayAddress)
		{
			doGetGatewayConfiguration();
			doSetGatewayConfiguration();
		}
		
		else if(prop == repeatMode && !readingGateway)
		{
			doSetGatewayConfiguration();
		}
		
		else if(prop == filterMode && !readingGateway)
			{
				doSetGatewayConfiguration();
			}
		// Filter Channel Start
		else if(prop.getName().contains("filterChannel") && !readingGateway)
		{
			network = getValletoEnOceanEvcNetwork();
	    	final int gatewayAddress = getGatewayAddress();
	    	Runnable r = new Runnable()
	    	{
	    		public void run()
	    		{
	    			try 
	    			{	    				
    					String propName = prop.getName();
    					int channelNum = Integer.parseInt(propName.replace("filterChannel", ""));
    						
    					String filterChannelData = get(propName).toString();
    					if(filterChannelData.isEmpty())
    					{
    						ValletoEnOceanEvcMessageResp resp;
    							
    						resp  = (ValletoEnOceanEvcMessageResp)network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_DELETE_FILTER_CHANNEL, channelNum)); // Clear Filter Channel
    						if(resp.commandA == ValletoEnOceanEvcMessage.CMD_PRE && resp.commandB == ValletoEnOceanEvcMessage.CMD_DELETE_FILTER_CHANNEL)
    						{
    								// Command successfully received
    						}
    						else
    						{
    							
    							logger.warning("Delete filter channel " + channelNum + " failed");
    						 }
    					}
    					else
    					{	
    						int[] dataCopy;
    						int[] data = ValletoEnOceanEvcUtils.stringToNumeric(filterChannelData, 5);
    						if(data[0] + data[1] + data[2] + data[3] + data[4] != 0)
    						{
    							dataCopy = new int[4];
    							for (int i = 0, m = 3; i < 4; i++, m--) 
    							{
    							   dataCopy[m] = data[i + 1];
    							}    							
    							// Clear/free Filter Channel
    							network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_DELETE_FILTER_CHANNEL, channelNum)); // Clear Filter Channel
    					        // Write Filter Channel
    							network.scomm().sendRequest(new ValletoEnOceanEvcMessageReq(gatewayAddress, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_SET_FILTER_CHANNEL_ID, channelNum, data[0], 0, 0, dataCopy)); 
    						}
    					}					
	    	    	} 
	    	    	catch (Exception e) 
	    	    	{
	    	    		e.printStackTrace();
	    	    	}
	    		}
	    	};
	    	
	    	network.postAsync(r);
		}
	}
	
      
/*+ ------------------------------------------------------------
  |  BEGIN auto-generated code - DO NOT EDIT
  ------------------------------------------------------------ */
public Type getNetworkType() { return BValletoEnOceanEvcNetwork.TYPE; }

public final BValletoEnOceanEvcNetwork getValletoEnOceanEvcNetwork() {return (BValletoEnOceanEvcNetwork)getNetwork();}
  /*+ ------------------------------------------------------------
  |  END auto-generated code
  ------------------------------------------------------------ */
  
	/**
	 * The gateway may only be placed in the network or in a device folder.
	 */
	public boolean isParentLegal(BComponent parent)
	{
		if (parent instanceof BValletoEnOceanEvcNetwork  || parent instanceof BValletoEnOceanEvcDeviceFolder) 
		{
			return true;
		}
		return false;
	}
	
	
	public void started() throws Exception
	{
		boolean filterMode = getFilterMode();
		boolean repeatMode = getRepeatMode();
		boolean optionalData = getOptionalData();
		
		if (isRunning()) 
		{
			logger.fine("Set gateway config initial");
			
			//	Check, if internal filter configuration after initialisation is equal to configuration in Niagara.
			 //	From now on, other readouts are able to change the filter values.	 
    		doGetGatewayConfiguration();
    		 	    		
    		// Queued behind the read, so fm, rm and od hold what the gateway sent.
    		network.postAsync(new Runnable()
    		{
    			public void run()
    			{
    				if(filterMode != fm || repeatMode != rm || optionalData != od)
    				{    			
    					logger.fine("Configuration not equal to Niagara configuration - override");
    					
    					setFilterMode(filterMode);
    					setRepeatMode(repeatMode);
    					setOptionalData(optionalData);
    					
    					doSetGatewayConfiguration();
    				}
    			}
    		});
		}
		
		createFilterChannels();
		createChannelProperties();
	}
	
	
	/**
	 * Pings the gateway by requesting its configuration bits.
	 */
	public void doPing()
	{
		int address = getGatewayAddress();
		logger.fine("Try to get ping from gateway with address: " + address);
		ValletoEnOceanEvcMessageReq req = new ValletoEnOceanEvcMessageReq(address, ValletoEnOceanEvcMessage.CMD_PRE, ValletoEnOceanEvcMessage.CMD_READ_CONFIG); // read configuration bits
		try
		{
			NMessage resp = getValletoEnOceanEvcNetwork().scomm().sendRequest(req);
			if(resp != null) { pingOk(); }// Only if device sends valid message in response
			else { throw new Exception("Null Response"); }
		}
		catch (Exception e)
		{
			pingFail(e.getMessage());
		}
	}	
	
	
}
