/*
 * Provides the points container of an SCA IO terminal and acts as the discovery host for the point
 * manager. It does not search anything itself: both discovery and the choice of proxy ext are
 * handed to the parent device, so the points a terminal offers depend only on its terminal type. A
 * discovery run stores a copy of the preferences on the extension and then submits an ndriver
 * discovery job that calls back into getDiscoveryObjects.
 */
package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoDevice;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.point.BNPointDeviceExt;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The {@code points} extension of a terminal. It holds the terminal's points and is the discovery
 * host of the point manager: the discovery objects come from the terminal device.
 */
@NiagaraType
@NiagaraProperty(name = "discoveryPreferences", type = "BNDiscoveryPreferences", defaultValue = "new BValletoScaIoPointDiscoveryPreferences()", flags = 4)
@NiagaraAction(name = "submitDiscoveryJob", defaultValue = "new BValletoScaIoPointDiscoveryPreferences()", parameterType = "BNDiscoveryPreferences", returnType = "BOrd", flags = 4)
public class BValletoScaIoPointDeviceExt extends BNPointDeviceExt implements BINDiscoveryHost {
//+[GEN]BEGIN+
	public BNDiscoveryPreferences getDiscoveryPreferences() { return (BNDiscoveryPreferences)get(discoveryPreferences); }
	/**
	 * The preferences are kept as a property, so the last discovery settings are saved with the
	 * station and used as the manager's default next time.
	 */
	public void setDiscoveryPreferences(BNDiscoveryPreferences v) { set(discoveryPreferences, v, null); }
	/**
	 * A new BValletoScaIoPointDiscoveryPreferences is the default, so the manager starts with this
	 * driver's preference type.
	 */
	public static final Property discoveryPreferences = newProperty(4, new BValletoScaIoPointDiscoveryPreferences(), null);

	// Action Constants

	public static final Action submitDiscoveryJob = newAction(4, new BValletoScaIoPointDiscoveryPreferences(), null);
	/**
	 * Invoking goes through the action framework, which calls doSubmitDiscoveryJob and returns its
	 * BOrd.
	 */
	public BOrd submitDiscoveryJob(BNDiscoveryPreferences parameter) { return (BOrd)invoke(submitDiscoveryJob, parameter, null); }

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDeviceExt.class);
//-[GEN]END-

	/**
	 * The terminal device this extension belongs to.
	 */
	public final BValletoScaIoDevice getValletoScaIoDevice() { return (BValletoScaIoDevice)getParent(); }

	/**
	 * New folders created in the point manager are created as BValletoScaIoPointFolder.
	 */
	public Type getPointFolderType() { return BValletoScaIoPointFolder.TYPE; }

	/**
	 * Each terminal type names the proxy ext its points get.
	 */
	public Type getProxyExtType() { return getValletoScaIoDevice().getProxyExtType(); }

	/**
	 * The points a terminal offers depend on its type only, so the device builds them.
	 */
	@Override
	public BINDiscoveryObject[] getDiscoveryObjects(final BNDiscoveryPreferences prefs) {
		// The device builds the leaves from its terminal type, so there is no bus traffic here.
		// The preferences are passed through unchanged.
		return getValletoScaIoDevice().getDiscoveryObjects(prefs);
	}

	/**
	 * The returned BOrd points at the submitted job, so the caller can follow its progress.
	 */
	public BOrd doSubmitDiscoveryJob(final BNDiscoveryPreferences prefs) {
		// As on the network: the extension keeps a copy, the job runs with the caller's instance.
		setDiscoveryPreferences((BNDiscoveryPreferences)prefs.newCopy());
		// Passing this extension as the host is what makes the job call getDiscoveryObjects above.
		final BNDiscoveryJob job = new BNDiscoveryJob(this);
		job.setDiscoveryPreferences(prefs);
		// A null context is used for submission. The job runs in the background, and this method
		// returns as soon as the job is queued.
		return job.submit(null);
	}
}
