/*
 * A terminal device whose serial interface type is pushed to its terminal when it starts, when the
 * I/O restarts, when the device is re-enabled or when rsType changes. sendRsType maps the enum
 * ordinal to a request value and sends it through the parent network. It repeats the request while
 * the terminal answers error 512.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.util.SfUtil;

import java.util.logging.Level;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * RS Uni has a configurable rs interface type.
 *
 */

@NiagaraType
@NiagaraProperty(name="rsType", type = "BRsEnum", defaultValue="BRsEnum.rs232", facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"))
public class BValletoScaIoRsUni extends BValletoScaIoDevice {
//+[GEN]BEGIN+
	public BRsEnum getRsType() { return (BRsEnum)get(rsType); }
	public void setRsType(BRsEnum v) { set(rsType, v, null); }
	public static final Property rsType = newProperty(0, BRsEnum.rs232, SfUtil.incl("ed"));

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoRsUni.class);
//-[GEN]END-

	@Override
	public boolean checkSliceType(final int sliceType, final int numCh) {
		return sliceType == 18;
	}

	@Override
	public void changed(Property property, Context context) {
		// Edits made before the device is running are sent later by started.
		if (!isRunning()) return;

		// Enabling the device resends the type, while disabling it sends nothing.
		if (property == rsType || (property == enabled && getEnabled())) {
			sendRsType();
		}
	}

	@Override
	public void started() throws Exception {
		super.started();

		sendRsType();
	}

	@Override
	public void onIoRestart() {
		super.onIoRestart();
		sendRsType();
	}

	void sendRsType() {
		final BValletoScaIoNetwork net = getValletoScaIoNetwork();

		// Without a network parent, or while the network is disabled, nothing is sent and nothing
		// is logged.
		if (net == null || net.isDisabled()) return;

		try {
			int value = 0;
			// Each value is the ordinal plus one, shifted left by 29 bits, so ordinal 0 gives
			// 0x20000000.
			switch (getRsType().getOrdinal()) {
			case 0: value = 536870912;  break;
			case 1: value = 1073741824; break;
			case 2: value = 1610612736; break;
			default:
				net.log().log(Level.SEVERE, "sendRsType: unknown rs type value {0}", getRsType().getOrdinal());
				return;
			}

			final ValletoScaIoMessageReq req = new ValletoScaIoMessageReq(net.getAddress(), getTerminal(), 0, 0, 0, value, 0, 28);
			// repeat while the terminal reports error 512
			ValletoScaIoMessageResp resp;
			int tries = 0;
			// The request is sent at most six times, because tries is compared before it is
			// incremented. Every 512 reply, the last one included, is followed by a 200 ms pause.
			do {
				resp = (ValletoScaIoMessageResp)net.sendRequest(req);
				// A null reply leaves the loop through this exception, which is logged as a
				// warning below.
				if (resp == null) throw new Exception("no response");
				if (resp.getError() == 512) Thread.sleep(200);
			} while (tries++ < 5 && resp.getError() == 512);
			// A 512 still present after the last try is reported here like any other error.
			if (resp.getError() != 0) {
				net.log().log(Level.SEVERE, "Could not set RsType on terminal {0}:{1}", new Object[] { getTerminal(), BValletoScaIoProxyExt.getErrorText((int)resp.getError()) });
			}
		} catch (InterruptedException ie) {
			// This restores the interrupt flag that sleep cleared, so callers can still see it.
			Thread.currentThread().interrupt();
		} catch (Exception exc) {
			net.log().warning(exc.getMessage());
		}
	}
}
