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
 * Proxy for Voltage Value.
 *
 */
@NiagaraType
public class BValletoScaIoProxyExtAiEcoV extends BValletoScaIoProxyExtAi {
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off


////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtAiEcoV.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    @Override
    public void doPoll() {
        if (getBValletoScaIoDevice().checkSliceType(21, 4)) {
            BValletoScaIoNetwork network = getValletoScaIoNetwork();

            try {
                ValletoScaIoMessageReq req = new ValletoScaIoMessageReq(network.getAddress(), getBValletoScaIoDevice().getTerminal(),
                        get0Channel(),
                        0, 0, 0L, 0d, 24);

                ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp) network.sendRequest(req);
                if (resp == null) {
                    throw new IOException("no response");
                }

                if (resp.getError() == 0) {
                    writeOk((BStatusValue) getWriteValue().newCopy());
                } else {
                    writeFail(getErrorText((int) resp.getError()));
                }
            } catch (Exception e) {
                writeFail("Write failure: " + e.getMessage());

                network.log().severe("Could not post write cfg for " + getParent().getName() + " " + e.getMessage());
            }
        }
        super.doPoll();
    }
}
