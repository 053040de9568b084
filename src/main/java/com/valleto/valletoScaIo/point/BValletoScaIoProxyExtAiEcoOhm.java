/*
 * Configures one analog input channel on each poll by sending a fixed configuration value of 4,
 * then runs the inherited poll. The request is sent only when the device passes checkSliceType(21,
 * 4), and its result is recorded through writeOk or writeFail before the superclass poll.
 */
package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;

import java.io.IOException;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Proxy for Resistance Value.
 *
 */
@NiagaraType
public class BValletoScaIoProxyExtAiEcoOhm
        extends BValletoScaIoProxyExtAi {
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtAiEcoOhm.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public void doPoll() {
        // If the slice check is false, nothing is sent and the write status keeps its previous
        // value.
        if (getBValletoScaIoDevice().checkSliceType(21, 4)) {
            BValletoScaIoNetwork network = getValletoScaIoNetwork();

            try {
                ValletoScaIoMessageReq req = new ValletoScaIoMessageReq(network.getAddress(), getBValletoScaIoDevice().getTerminal(),
                        get0Channel(),
                        0, 0, 4L, 0d, 24);

                // The cast assumes the network answers this request type with a response message;
                // a null reply is handled on the next line.
                ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp) network.sendRequest(req);
                if (resp == null) {
                    // Thrown so a missing reply ends in the catch block, which sets the fail
                    // status and logs it.
                    throw new IOException("no response");
                }

                if (resp.getError() == 0) {
                    writeOk((BStatusValue) getWriteValue().newCopy());
                } else {
                    // A non-zero device error code is turned into readable text by getErrorText,
                    // and that text becomes the fail status.
                    writeFail(getErrorText((int) resp.getError()));
                }
            } catch (Exception e) {
                writeFail("Write failure: " + e.getMessage());

                network.log().severe("Could not post write cfg for " + getParent().getName() + " " + e.getMessage());
            }
        }
        // Called regardless of the outcome above.
        super.doPoll();
    }
}
