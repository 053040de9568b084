/*
 * Runs the driver network that discovers terminals over one TCP connection, sends requests to them
 * and recovers when the I/O driver reports it is blocked. Requests from this class, from the
 * platform child and from devices such as the RS Uni terminal all go through sendRequest.
 * sendRequest checks each reply for the blocked bit and then runs handleBlock, which marks devices
 * down, sends an unblock request and pings the devices again. In a non-default address mode,
 * started sets the blocked flag and marks devices down. stationStarted later pings, unblocks and
 * clears the flag, so blocked replies during boot do not start a second recovery. The legacy flag
 * records that the unblock request failed while a plain query still answered; it then skips
 * unblocking, changes the discovery request and is cleared when the address changes.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.comm.BValletoScaIoTcpCommConfig;
import com.valleto.valletoScaIo.comm.ValletoScaIoListener;
import com.valleto.valletoScaIo.learn.BValletoScaIoDeviceDiscoveryLeaf;
import com.valleto.valletoScaIo.learn.BValletoScaIoDeviceDiscoveryPreferences;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.BNNetwork;
import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.datatypes.BNWorker;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.poll.BNPollScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import javax.baja.driver.BDevice;
import javax.baja.driver.BDriverContainer;
import javax.baja.license.Feature;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraActions;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The ValletoScaIo network manages discovery and polling of the I/O terminals.
 **
 * Parent of a BValletoScaIoNetwork in a station can be only a BDriverContainer.
 *
 */

@NiagaraType
@NiagaraProperties({@NiagaraProperty(name = "pollScheduler", type = "BNPollScheduler", defaultValue = "new BNPollScheduler()"), @NiagaraProperty(name = "tcpConfig", type = "BValletoScaIoTcpCommConfig", defaultValue = "new BValletoScaIoTcpCommConfig()", flags = 4), @NiagaraProperty(name = "address", type = "BIpAddress", defaultValue = "new BIpAddress(\"127.0.0.1\", 2015)"), @NiagaraProperty(name = "discoveryPreferences", type = "BNDiscoveryPreferences", defaultValue = "new BValletoScaIoDeviceDiscoveryPreferences()", flags = 4), @NiagaraProperty(name = "writeWorker", type = "BNWorker", defaultValue = "new BNWorker()", flags = 4), @NiagaraProperty(name = "localPlatform", type = "BValletoScaIoPlatform", defaultValue = "new BValletoScaIoPlatform()"), @NiagaraProperty(name = "addressMode", type = "BAddressModeEnum", defaultValue = "BAddressModeEnum.DEFAULT")})
@NiagaraActions({@NiagaraAction(name = "submitDiscoveryJob", defaultValue = "new BValletoScaIoDeviceDiscoveryPreferences()", parameterType = "BNDiscoveryPreferences", returnType = "BOrd", flags = 4), @NiagaraAction(name = "restartIo")})
public class BValletoScaIoNetwork extends BNNetwork implements BINDiscoveryHost {
//+[GEN]BEGIN+
	public BNPollScheduler getPollScheduler() { return (BNPollScheduler)get(pollScheduler); }
	public void setPollScheduler(BNPollScheduler v) { set(pollScheduler, v, null); }
	public static final Property pollScheduler = newProperty(0, new BNPollScheduler(), null);

	public BValletoScaIoTcpCommConfig getTcpConfig() { return (BValletoScaIoTcpCommConfig)get(tcpConfig); }
	public void setTcpConfig(BValletoScaIoTcpCommConfig v) { set(tcpConfig, v, null); }
	public static final Property tcpConfig = newProperty(4, new BValletoScaIoTcpCommConfig(), null);

	/** The network ip address and port. */
	public BIpAddress getAddress() { return (BIpAddress)get(address); }
	public void setAddress(BIpAddress v) { set(address, v, null); }
	public static final Property address = newProperty(0, new BIpAddress("127.0.0.1", 2015), null);

	public BNDiscoveryPreferences getDiscoveryPreferences() { return (BNDiscoveryPreferences)get(discoveryPreferences); }
	public void setDiscoveryPreferences(BNDiscoveryPreferences v) { set(discoveryPreferences, v, null); }
	public static final Property discoveryPreferences = newProperty(4, new BValletoScaIoDeviceDiscoveryPreferences(), null);

	public BNWorker getWriteWorker() { return (BNWorker)get(writeWorker); }
	public void setWriteWorker(BNWorker v) { set(writeWorker, v, null); }
	public static final Property writeWorker = newProperty(4, new BNWorker(), null);

	/**
	 * Local switch and cpu management
	 */
	public BValletoScaIoPlatform getLocalPlatform() { return (BValletoScaIoPlatform)get(localPlatform); }
	public void setLocalPlatform(BValletoScaIoPlatform v) { set(localPlatform, v, null); }
	public static final Property localPlatform = newProperty(0, new BValletoScaIoPlatform(), null);

	/** The address mode of the I/O modules. */
	public BAddressModeEnum getAddressMode() { return (BAddressModeEnum)get(addressMode); }
	public void setAddressMode(BAddressModeEnum v) { set(addressMode, v, null); }
	public static final Property addressMode = newProperty(0, BAddressModeEnum.DEFAULT, null);

	// Action Constants

	public static final Action submitDiscoveryJob = newAction(4, new BValletoScaIoDeviceDiscoveryPreferences(), null);
	public BOrd submitDiscoveryJob(BNDiscoveryPreferences parameter) { return (BOrd)invoke(submitDiscoveryJob, parameter, null); }
	public static final Action restartIo = newAction(0, null);
	public void restartIo() { invoke(restartIo, null, null); }

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoNetwork.class);
//-[GEN]END-

	/**
	 * Network name.
	 */
	@Override
	public String getNetworkName() { return "ValletoScaIoNetwork"; }

	/**
	 * Get the device folder type.
	 */
	@Override
	public Type getDeviceFolderType() { return BValletoScaIoDeviceFolder.TYPE; }

	/**
	 * Get the device type.
	 */
	@Override
	public Type getDeviceType() { return BValletoScaIoDevice.TYPE; }

	/**
	 * The licensing system needs the valletoScaIo feature.
	 */
	@Override
	public final Feature getLicenseFeature() {
		// BValletoScaIoPlatform.isLocalPlatform calls this and treats any exception thrown here as
		// a missing license.
		return Sys.getLicenseManager().getFeature("ValleToGmbH", "valletoScaIo");
	}

	/**
	 * Query the terminals one after another until one does not answer
	 * or reports an error.
	 */
	@Override
	public BINDiscoveryObject[] getDiscoveryObjects(final BNDiscoveryPreferences prefs)
		throws Exception
	{
		// A capacity of 256 covers the most leaves the loop can add, which is 255.
		final List<BINDiscoveryObject> devs = new ArrayList<>(256);

		// Terminals are numbered from 1 and the scan stops at the first gap: if terminal 3 gives
		// no reply or an error, terminal 4 is never queried even if it exists.
		for (int terminal = 1; terminal < 256; terminal++) {
			log().log(Level.FINER, "Discover terminal {0}", terminal);
			// The last request argument changes once legacy is set, that is after the block
			// request was found unsupported; the other numeric fields are zero.
			final ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp)sendRequest(new ValletoScaIoMessageReq(getAddress(), terminal, 0, 0, 0, 0, 0, legacy ? 25 : 36));
			if (resp == null) {
				log().log(Level.FINER, "Discover terminal {0}: no response", terminal);
				break;
			}
			// Any nonzero error code ends the scan, including the blocked bit. For a blocked
			// reply, sendRequest has already run the recovery before returning here.
			if (resp.getError() != 0) {
				log().log(Level.FINER, "Discover terminal {0}: error {1}", new Object[] { terminal, BValletoScaIoProxyExt.getErrorText((int)resp.getError()) });
				break;
			} else {
				final BValletoScaIoDeviceDiscoveryLeaf leaf = new BValletoScaIoDeviceDiscoveryLeaf();

				leaf.init(terminal, resp.getLValue(), resp.getStructure());
				log().log(Level.FINER, "Discover terminal {0}: {1}", new Object[] { terminal, leaf.getTerminalType() });
				devs.add(leaf);
			}
		}


		return devs.toArray(new BINDiscoveryObject[0]);
	}

	/**
	 * Installs the listener, blocks the devices if the address mode is not
	 * the default one and updates the local platform visibility.
	 */
	@Override
	public void started() throws Exception {
		getTcpConfig().setDefaultListener(new ValletoScaIoListener(this));

		/**
		 * Blocks the hwDrv directly after station boot.
		 */
		if (getAddressMode().getOrdinal() != 0) {
			// Setting the flag directly makes handleBlock's compareAndSet fail, so blocked replies
			// seen before stationStarted do not trigger a recovery of their own.
			blocked.set(true);
			setDevsDown();
		}

		setLocalPlatformVisibility();
	}

	@Override
	public void stationStarted() throws Exception {
		/**
		 * Unblocks the hwDrv in stationStarted.
		 * In non-default address mode the devices are pinged first.
		 */
		if (getAddressMode().getOrdinal() != 0) {
			// The pings are queued before the unblock request is sent, and the flag is cleared
			// only after that request. Recovery therefore stays suppressed until the startup
			// unblock has gone out.
			pingDevs();
			unblockHwDrv();
			blocked.set(false);
		} else {
			// In default mode the flag was never set, so only the unblock request is needed, and
			// it carries mode value 0.
			unblockHwDrv();
		}
	}

	/**
	 * If the ip address is changed the local platform visibility has to be recalculated.
	 */
	@Override
	public void changed(Property property, Context context) {
		if (property == address) {
			setLocalPlatformVisibility();
			// Clearing legacy lets unblockHwDrv try the block request again against the new
			// address.
			legacy = false;
		}

		// Before the network is running, started and stationStarted handle blocking, so nothing is
		// sent from here.
		if (isRunning() && (property == addressMode || property == address)) {
			// Switching to a non-default mode runs the full recovery; switching back to default
			// only sends the unblock request with mode value 0.
			if (getAddressMode().getOrdinal() != 0) {
				handleBlock();
			} else {
				unblockHwDrv();
			}
		}
	}

	// Keeps the handleBlock sequence to one run at a time. In non-default mode it is also held
	// true from started until stationStarted.
	private final AtomicBoolean blocked = new AtomicBoolean(false);
	// Set when the block request throws but a plain query answers. It turns unblockHwDrv into a
	// no-op and changes the discovery request until the address changes.
	private boolean legacy = false;

	public NMessage sendRequest(final NMessage request) throws Exception {
		// Exceptions from the comm layer propagate to the caller, and a null response is returned
		// unchanged.
		final NMessage response = ((NComm)getTcpConfig().comm()).sendRequest(request);

		// error bit 0x400000 signals a blocked hwDrv
		if (response instanceof ValletoScaIoMessageResp && (((ValletoScaIoMessageResp)response).getError() & BValletoScaIoProxyExt.IO_ERR_BLOCKED) > 0) {
			handleBlock();
		}

		return response;
	}

	public void unblockHwDrv() {
		if (legacy) return;

		try {
			// The fifth numeric argument is 0 in default address mode and 1 in any other mode.
			sendRequest(new ValletoScaIoMessageReq(getAddress(), 0, 0, 0, 0, getAddressMode().getOrdinal() == 0 ? 0 : 1, 0, 38));
		} catch (Exception err) {
			log().log(Level.WARNING, "unblockHwDrv: {0}", err.getMessage());
			// If this fallback query also throws, the error is dropped and legacy stays false, so
			// the next call tries the block request again.
			try {
				sendRequest(new ValletoScaIoMessageReq(getAddress(), 0, 0, 0, 0, 0, 0, 25));
				// an answered terminal query means the OS lacks the block request
				log().log(Level.WARNING, "OS is not up-to-date. Reset address mode to 'Terminal'.");
				// legacy is set first: setAddressMode fires changed(), which calls unblockHwDrv again.
				legacy = true;
				setAddressMode(BAddressModeEnum.terminal);
			} catch (Exception e) {
			}
		}
	}

	private void setDevsDown() {
		// Only BValletoScaIoDevice children are marked down, each with the same reason text; other
		// devices in the list are skipped.
		final List<BDevice> devs = getBDeviceList();
		for (final BDevice dev : devs) {
			if (dev instanceof BValletoScaIoDevice) {
				dev.pingFail("HwDrv initialized");
			}
		}
	}

	private void pingDevs() {
		final List<BDevice> devs = getBDeviceList();
		for (final BDevice dev : devs) {
			if (dev instanceof BValletoScaIoDevice) {
				// post queues the ping action rather than running it here, so the devices' pings
				// happen after this call returns.
				dev.post(BDevice.ping, null, null);
			}
		}
	}

	// The order is: mark devices down, send unblock, re-ping, then reset the flag. The whole
	// sequence runs at most once at a time, also for replies on two threads.
	private void handleBlock() {
		// Only the first caller gets in. A caller that finds the flag set returns at once and does
		// not wait for the recovery already running.
		if (blocked.compareAndSet(false, true)) {
			log().warning("Handle blocking HwDrv");
			setDevsDown();
			unblockHwDrv();
			pingDevs();
			blocked.set(false);
		}
	}

	public void doPing() {
		try {
			// Any return counts as success, including a null reply; only an exception marks the
			// network down with its message.
			sendRequest(new ValletoScaIoMessageReq(getAddress(), 0, 0, 0, 0, 0, 0, 25));
			pingOk();
		} catch (Exception e) {
			log().log(Level.WARNING, "ping failed: {0}", e.getMessage());
			pingFail(e.getMessage());
		}
	}

	private void setLocalPlatformVisibility() {
		if (getLocalPlatform().isLocalPlatform()) {
			// Bit 4 of the localPlatform slot flags is cleared when the platform is local and set
			// otherwise; this is the visibility that changed() recalculates after an address edit.
			setFlags(localPlatform, getFlags(localPlatform) & ~4);
		} else {
			setFlags(localPlatform, getFlags(localPlatform) | 4);
			// A non-local platform also has its switch disabled, while the local branch leaves the
			// switch setting unchanged.
			getLocalPlatform().getEthSwitch().setEnabled(false);
		}
	}

	@Override
	public boolean isParentLegal(final BComponent parent) { return parent instanceof BDriverContainer; }

	public BOrd doSubmitDiscoveryJob(final BNDiscoveryPreferences prefs) {
		// The network stores a copy of the preferences, so later edits to the instance handed to
		// the job do not change the stored one.
		setDiscoveryPreferences((BNDiscoveryPreferences)prefs.newCopy());
		final BNDiscoveryJob job = new BNDiscoveryJob(this);
		job.setDiscoveryPreferences(prefs);
		// submit(null) returns the ord of the submitted job to the action caller.
		return job.submit(null);
	}

	public void doRestartIo() {
		try {
			final ValletoScaIoMessageReq req = new ValletoScaIoMessageReq(getAddress(), 0, 0, 0, 0, 0, 0, 23);
			// With a retry count of 0 the restart request is sent a single time.
			req.setRetryCount(0);
			req.setResponseTimeOut(30 * 1000);	// set timeout to 30 sec.
			sendRequest(req);
		} catch (Exception e) {
			log().log(Level.WARNING, "Start inline failed: {0}", e.getMessage());
		}
		// Devices are told about the restart even when the request failed or timed out, because
		// the exception is only logged.
		final List<BDevice> devs = getBDeviceList();
		for (final BDevice dev : devs) {
			if (dev instanceof BValletoScaIoDevice) {
				((BValletoScaIoDevice)dev).onIoRestart();
			}
		}
	}

}
