package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoDevice;
import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.point.BNPointFolder;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Point folder that acts as a discovery host by forwarding every call to its device's point ext,
 * so all folders of one device share one set of preferences and results.
 */
@NiagaraType
public class BValletoScaIoPointFolder 
	extends BNPointFolder  // Implements BINDiscoveryHost
	implements BINDiscoveryHost
{

	  /**
	   * Get a reference to the type for this class.
	   */
	  public Type getType() { return TYPE; }
	  /**
	   * The Type of this class.
	   */
	  public static final Type TYPE = Sys.loadType(BValletoScaIoPointFolder.class);
	  /**
	   * Returns the Network instance that this point folder resides in.
	   */
	  public final BValletoScaIoNetwork getValletoScaIoNetwork() { return (BValletoScaIoNetwork)getNetwork(); }
	  /**
	   * Returns the Device instance that this point folder resides in.
	   */
	  public final BValletoScaIoDevice getValletoScaIoDevice() { return (BValletoScaIoDevice)getDevice(); }


	//////////////////////////////////////////////////////////////////
	// Discovery
	//////////////////////////////////////////////////////////////////

	  /**
	   * Return the preferences object that determines the
	   * layout/properties for the Discovery Preferences view
	   * for adding an SCA IO point
	   */
	  public BNDiscoveryPreferences getDiscoveryPreferences()
	  {
	// This fails with a ClassCastException if the folder does not sit under a BValletoScaIoDevice.
	return getValletoScaIoDevice().getPoints().getDiscoveryPreferences();
	  }

	  /**
	   * Return the BINDiscoveryObject list in children of this device.
	   */
	  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs)
	throws Exception
	  {
	// Objects come from the device's point ext, so every folder on a device lists the same points.
	return getValletoScaIoDevice().getPoints().getDiscoveryObjects(prefs);
	  }

	  /**
	   * Submit a Discovery Job.
	   */
	  public BOrd submitDiscoveryJob(BNDiscoveryPreferences preferences)
	  {
	// The job runs against the device's point ext, not against this folder.
	return getValletoScaIoDevice().getPoints().submitDiscoveryJob(preferences);
	  }
}
