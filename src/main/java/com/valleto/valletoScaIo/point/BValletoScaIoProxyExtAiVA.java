/*
 * Configures a voltage or current input channel on each poll from the editable aiType property,
 * then runs the inherited poll. Ordinal 0 sends a command code of 26 with a zero value. Otherwise,
 * a command code of 24 is sent with a value from getIobCh, which depends on aiType and on whether
 * the device passes checkSliceType(2, 2). The reply or any exception sets the write status through
 * writeOk or writeFail.
 */
package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;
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
 * Proxy for Input Value.
 *
 */
@NiagaraType
@NiagaraProperty(
        name = "aiType",
        type = "BVAInputEnum",
        defaultValue = "BVAInputEnum.auto",
        facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
)
public class BValletoScaIoProxyExtAiVA
        extends BValletoScaIoProxyExtAi {
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "aiType"
  ////////////////////////////////////////////////////////////////
  
  public static final Property aiType = newProperty(0, BVAInputEnum.auto, SfUtil.incl("ed"));
  
  public BVAInputEnum getAiType() { return (BVAInputEnum)get(aiType);
}
  
  public void setAiType(BVAInputEnum v) { set(aiType, v, null);
}

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtAiVA.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public void doPoll() {
        BValletoScaIoNetwork network = getValletoScaIoNetwork();

        try {
            ValletoScaIoMessageReq req;

            // With ordinal 0, the slice type is not consulted at all.
            if (getAiType().getOrdinal() == 0) {
                req = new ValletoScaIoMessageReq(network.getAddress(), getBValletoScaIoDevice().getTerminal(),
                        get0Channel(),
                        0, 0, 0L, 0d, 26);

            } else {
                // A device passing checkSliceType(2, 2) selects getIobCh's branch for 2; every
                // other device is treated as slice type 3.
                if (getBValletoScaIoDevice().checkSliceType(2, 2)) {
                    req = new ValletoScaIoMessageReq(network.getAddress(), getBValletoScaIoDevice().getTerminal(),
                            get0Channel(),
                            0, 0, getIobCh(getAiType(), 0x02), 0d, 24);

                } else {
                    req = new ValletoScaIoMessageReq(network.getAddress(), getBValletoScaIoDevice().getTerminal(),
                            get0Channel(),
                            0, 0, getIobCh(getAiType(), 0x03), 0d, 24);

                }
            }

            // The request is sent on every poll; unlike the fixed-type classes, no outer slice
            // check gates it.
            ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp) network.sendRequest(req);
            if (resp == null) {
                // A missing reply becomes an IOException so the catch block reports and logs it.
                throw new IOException("no response");
            }

            if (resp.getError() == 0) {
                // Success is reported with a new copy of the write value read after the reply
                // arrives.
                writeOk((BStatusValue) getWriteValue().newCopy());
            } else {
                writeFail(getErrorText((int) resp.getError()));
            }
        } catch (Exception e) {
            writeFail("Write failure: " + e.getMessage());

            network.log().severe("Could not post write cfg for " + getParent().getName() + " " + e.getMessage());
        }
        // Runs whatever the result of the configuration step.
        super.doPoll();
    }

    /**
     * Values returned by getIobCh: the first pair is used for slice type 2 and the second pair for
     * slice type 3.
     */
    static final int BUF_AI_2_VOLT = 0;
    static final int BUF_AI_2_AMP = 8;
    static final int BUF_AI_8_VOLT = 768;
    static final int BUF_AI_8_AMP = 776;

    /**
     * Selects a value by slice type and by whether type is voltage_0_10_V or current_0_20_mA. For
     * example, slice type 3 with current_0_20_mA returns 776, and slice type 2 with voltage_0_10_V
     * returns 0. Any other combination also returns 0 without throwing, so a request carrying 0 is
     * still sent.
     */
    static int getIobCh(BVAInputEnum type, int sliceType) {
        if (sliceType == 2) {
            if (type == BVAInputEnum.voltage_0_10_V) {
                return BUF_AI_2_VOLT;
            } else if (type == BVAInputEnum.current_0_20_mA) {
                return BUF_AI_2_AMP;
            }
        } else if (sliceType == 3) {
            if (type == BVAInputEnum.voltage_0_10_V) {
                return BUF_AI_8_VOLT;
            } else if (type == BVAInputEnum.current_0_20_mA) {
                return BUF_AI_8_AMP;
            }
        }
        return 0;
    }
}
