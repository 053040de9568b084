/*
 * Configures a universal input channel on each poll from the editable aiType property, then runs
 * the inherited poll. Ordinal 0 sends a command code of 26 with a zero value. Any other ordinal
 * sends a command code of 24 with a value looked up by getIobCh, without a slice check. The reply,
 * a missing reply or a thrown exception sets the write status through writeOk or writeFail, and
 * exceptions are also logged.
 */
package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.util.SfUtil;

import java.io.IOException;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Proxy for Voltage Value.
 *
 */
@NiagaraType
@NiagaraProperty(
        name = "aiType",
        type = "BUInputEnum",
        defaultValue = "BUInputEnum.auto",
        facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
)
public class BValletoScaIoProxyExtAiU
        extends BValletoScaIoProxyExtAi {
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "aiType"
  ////////////////////////////////////////////////////////////////
  
  public static final Property aiType = newProperty(0, BUInputEnum.auto, SfUtil.incl("ed"));
  
  public BUInputEnum getAiType() { return (BUInputEnum)get(aiType);
}
  
  public void setAiType(BUInputEnum v) { set(aiType, v, null);
}

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtAiU.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    static final int BUF_VOLT = 0x3E80000;
    /**
     * Complete configuration values, one per aiType ordinal from 1 to 12. Each value is sent as
     * is, never combined with another code.
     */
    static final int BUF_R_3K = 0x3E8000B;
    static final int BUF_R_30K = 0x3E8020C;
    static final int BUF_R_300K = 0x3E8040C;
    static final int BUF_NI_1K = 0x3E8E02B;
    static final int BUF_PT_1K = 0x3E8E01B;
    static final int BUF_PT_100 = 0x064E01B;
    static final int BUF_LG_NI_1K = 0x3E80053;
    static final int BUF_NI_1KF = 0x3E8E42B;
    static final int BUF_PT_1KF = 0x3E8E41B;
    static final int BUF_PT_100F = 0x064E41B;
    static final int BUF_LG_NI_1KF = 0x3E80453;

    /**
     * Sends the configuration request for this channel and records the outcome before the
     * superclass poll.
     */
    @Override
    public void doPoll() {
        BValletoScaIoNetwork network = getValletoScaIoNetwork();

        try {
            // Captured before sending so that a successful reply reports the value present when
            // the request was built.
            BStatusValue out = getWriteValue();

            BIpAddress ip = network.getAddress();
            int terminal = getBValletoScaIoDevice().getTerminal();
            int _0Channel = get0Channel();

            ValletoScaIoMessageReq req;

            // Ordinal 0 never reaches getIobCh, which has no case for 0 and would throw.
            if (getAiType().getOrdinal() == 0) {
                req = new ValletoScaIoMessageReq(ip, terminal, _0Channel, 0, 0, 0L, 0d, 26);
            } else {
                // An ordinal outside 1 to 12 makes getIobCh throw IllegalStateException. The catch
                // below turns it into "Write failure: unsupported".
                req = new ValletoScaIoMessageReq(ip, terminal, _0Channel, 0, 0, getIobCh(getAiType()), 0d, 24);
            }
            ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp) network.sendRequest(req);
            if (resp == null) {
                // A null reply is raised so it is handled like any other send failure.
                throw new IOException("no response");
            }

            if (resp.getError() == 0) {
                writeOk((BStatusValue) out.newCopy());
            } else {
                // A non-zero error code is reported as text from getErrorText.
                writeFail(getErrorText((int) resp.getError()));
            }
        } catch (Exception e) {
            writeFail("Write failure: " + e.getMessage());

            network.log().severe("Could not post write cfg for " + getParent().getName() + " " + e.getMessage());
        }
        // Always called, after the configuration step has set the status.
        super.doPoll();
    }

    /**
     * Direct lookup from aiType ordinal to configuration value. For example, ordinal 7 returns
     * 0x064E01B and ordinal 12 returns 0x3E80453. Ordinal 0 and any ordinal above 12 throw
     * IllegalStateException.
     */
    static int getIobCh(BUInputEnum sensorType) {
        switch (sensorType.getOrdinal()) {
            case 1:
                return BUF_VOLT;
            case 2:
                return BUF_R_3K;
            case 3:
                return BUF_R_30K;
            case 4:
                return BUF_R_300K;
            case 5:
                return BUF_NI_1K;
            case 6:
                return BUF_PT_1K;
            case 7:
                return BUF_PT_100;
            case 8:
                return BUF_LG_NI_1K;
            case 9:
                return BUF_NI_1KF;
            case 10:
                return BUF_PT_1KF;
            case 11:
                return BUF_PT_100F;
            case 12:
                return BUF_LG_NI_1KF;
            default:
                throw new IllegalStateException("unsupported");
        }
    }
}
