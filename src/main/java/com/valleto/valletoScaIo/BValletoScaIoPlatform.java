package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.message.ValletoScaIoMessageCfgReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageCfgResp;

import java.io.IOException;
import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Wrapper to read and write the i2250 platform configuration.
 *
 */
@NiagaraType
@NiagaraProperties({
	@NiagaraProperty(name = "sedonaEnabled", type = "boolean", defaultValue = "true", flags = 2),
	@NiagaraProperty(name = "ioPort",        type = "int",     defaultValue = "2015", flags = 2),
	@NiagaraProperty(name = "ioRemoteAddr",  type = "String",  defaultValue = "\"255.255.255.255\"", flags = 2),
	@NiagaraProperty(name = "ethSwitch", type = "BValletoScaIoSwitch", defaultValue = "new BValletoScaIoSwitch()", flags = 2)
})
public class BValletoScaIoPlatform extends BComponent {
//+[GEN]BEGIN+
	public boolean getSedonaEnabled() { return getBoolean(sedonaEnabled); }
	public void setSedonaEnabled(boolean v) { setBoolean(sedonaEnabled, v, null); }
	public static final Property sedonaEnabled = newProperty(2, true, null);

	public int getIoPort() { return getInt(ioPort); }
	public void setIoPort(int v) { setInt(ioPort, v, null); }
	public static final Property ioPort = newProperty(2, 2015, null);

	public String getIoRemoteAddr() { return getString(ioRemoteAddr); }
	public void setIoRemoteAddr(String v) { setString(ioRemoteAddr, v, null); }
	public static final Property ioRemoteAddr = newProperty(2, "255.255.255.255", null);

	/**
	 * Switch managment
	 */
	public BValletoScaIoSwitch getEthSwitch() { return (BValletoScaIoSwitch)get(ethSwitch); }
	public void setEthSwitch(BValletoScaIoSwitch v) { set(ethSwitch, v, null); }
	public static final Property ethSwitch = newProperty(2, new BValletoScaIoSwitch(), null);

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPlatform.class);
//-[GEN]END-

	@Override
	public void started() throws Exception {
		if (!isLocalPlatform()) return;
		// A failed read leaves that setting as it is; the others are still read.
		try { setSedonaEnabled(getCfgSedonaEnabled()); } catch (NumberFormatException err) { }
		try { setIoPort(getCfgIoPort()); } catch (NumberFormatException err) { }
		// No exception can occur here, because a failed read yields an empty string, which is then
		// stored as the remote address.
		setIoRemoteAddr(getCfgIoRemoteAddr());
	}

	@Override
	public void changed(final Property property, final Context context)
	{
		if (!isLocalPlatform()) return;

		if (property == sedonaEnabled) {
			if (getSedonaEnabled()) {
				setCfgSedonaEnabled(true);
			} else {
				// disable sedona by running niagara
				setCfgNiagaraEnabled();
				setCfgSedonaEnabled(false);
			}
		} else if (property == ioPort) {
			setCfgIoPort(getIoPort());
		} else if (property == ioRemoteAddr) {
			setCfgIoRemoteAddr(getIoRemoteAddr());
		}
	}

	public void setCfgSedonaEnabled(final boolean enable) {
		setCfg("run.sedona", enable ? "1" : "0");
	}

	public boolean getCfgSedonaEnabled() {
		// Any value above zero counts as enabled, so "2" also gives true. The empty string from a
		// failed read makes parseInt throw, and started catches that.
		return Integer.parseInt(getCfg("run.sedona")) > 0;
	}

	public void setCfgNiagaraEnabled() {
		setCfg("run.niagara", "1");
	}

	public int getCfgIoPort() {
		// The same applies here: a failed read returns "", and parseInt then throws.
		return Integer.parseInt(getCfg("ioProtSvr.port"));
	}

	public void setCfgIoPort(final int val) {
		// The port is written as decimal text, so 2015 becomes "2015".
		setCfg("ioProtSvr.port", "" + val);
	}

	public String getCfgIoRemoteAddr() {
		return getCfg("ioProtSvr.remoteAddr");
	}

	public void setCfgIoRemoteAddr(final String val) {
		setCfg("ioProtSvr.remoteAddr", val);
	}

	public String getCfg(final String key) {
		// The empty string is also the failure result, so callers cannot tell an empty stored
		// value from a failed read.
		if (!isLocalPlatform()) return "";

		// The network is not null here, because isLocalPlatform returns true only when there is a
		// network parent.
		final BValletoScaIoNetwork network = getValletoScaIoNetwork();

		try {
			// The key is sent with an empty value. If the reply is not a config response, the cast
			// throws and the catch returns an empty string.
			final ValletoScaIoMessageCfgResp resp = (ValletoScaIoMessageCfgResp)network.sendRequest(new ValletoScaIoMessageCfgReq(network.getAddress(), 31, key, ""));
			if (resp == null) {
				throw new IOException("no response");
			}
			return resp.getValue();
		} catch (Exception err) {
			// Warnings go to the network's logger, with the message taken lazily from the
			// exception.
			network.getLogger().log(Level.WARNING, err, err::getMessage);
			return "";
		}
	}

	public void setCfg(final String key, final String val) {
		if (!isLocalPlatform()) return;

		final BValletoScaIoNetwork network = getValletoScaIoNetwork();

		try {
			// The reply is not inspected here, and only exceptions are logged; sendRequest still
			// checks it for the blocked bit.
			network.sendRequest(new ValletoScaIoMessageCfgReq(network.getAddress(), 32, key, val));
		} catch (Exception err) {
			network.getLogger().log(Level.WARNING, err, err::getMessage);
		}
	}

	/**
	 * The platform is local if the network addresses 127.0.0.1 with a working
	 * license and the host is not an i2250.
	 */
	public boolean isLocalPlatform() {
		// The host id check runs before the network is examined, so on an i2250 host neither the
		// address nor the license is looked at.
		final BValletoScaIoNetwork network = getValletoScaIoNetwork();

		// i2250 platform
		if (Sys.getHostId().startsWith("PxC-I2250-"))
			return false;

		// check local network
		if (network != null && "127.0.0.1".equals(network.getAddress().getIpAddress())) {
			// ensure is working licence
			try {
				// Only an exception counts as unlicensed; the returned feature itself is not
				// checked.
				network.getLicenseFeature();
				return true;
			} catch (Exception err) {
				network.getLogger().log(Level.WARNING, err, err::getMessage);
				return false;
			}
		}

		// Any other address, or the lack of a network parent, means the platform is remote.
		return false;
	}
	/**
	 * Get the network parent of this platform wrapper.
	 */
	public BValletoScaIoNetwork getValletoScaIoNetwork() { return getParent() instanceof BValletoScaIoNetwork ? (BValletoScaIoNetwork)getParent() : null; }

	@Override
	public boolean isParentLegal(final BComponent parent) { return parent instanceof BValletoScaIoNetwork; }
}
