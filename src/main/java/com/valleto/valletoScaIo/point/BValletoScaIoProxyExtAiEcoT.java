/*
 * Configures a temperature input channel on each poll, choosing the configuration value from the
 * tempType property, then runs the inherited poll. The request is sent only when the device passes
 * checkSliceType(21, 4). getIobCh turns the enum ordinal of tempType into the value sent. The
 * reply sets the write status through writeOk or writeFail, and exceptions are also logged as
 * severe on the network log.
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
 * Proxy for Temperature Value.
 *
 */
@NiagaraType
/*
 Temperature type of ECO IN that writes to this point
 */
@NiagaraProperty(
        name = "tempType",
        type = "BEcoTInputEnum",
        defaultValue = "BEcoTInputEnum.celsius",
        facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
)
public class BValletoScaIoProxyExtAiEcoT
        extends BValletoScaIoProxyExtAi {
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "tempType"
  ////////////////////////////////////////////////////////////////
  
  /*
   Temperature type of ECO IN that writes to this point
   */
  public static final Property tempType = newProperty(0, BEcoTInputEnum.celsius, SfUtil.incl("ed"));
  
  /*
   Temperature type of ECO IN that writes to this point
   */
  public BEcoTInputEnum getTempType() { return (BEcoTInputEnum)get(tempType);
}
  
  /*
   Temperature type of ECO IN that writes to this point
   */
  public void setTempType(BEcoTInputEnum v) { set(tempType, v, null);
}

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtAiEcoT.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    private static final int BUFAI_ECO_CELSIUS = 2;
    /**
     * The values sent for tempType ordinals 0 and 1; the mapping is made in getIobCh.
     */
    private static final int BUFAI_ECO_FAHRENHEIT = 3;

    ///////////////////////////////////////////////////////////////////////
    // Public
    ///////////////////////////////////////////////////////////////////////

    @Override
    public void doPoll() {
        // Without a matching slice type, no request is sent and the status stays unchanged.
        if (getBValletoScaIoDevice().checkSliceType(21, 4)) {
            BValletoScaIoNetwork network = getValletoScaIoNetwork();

            try {
                // The configuration value depends on tempType: with ordinal 0 the request carries
                // 2, with ordinal 1 it carries 3.
                ValletoScaIoMessageReq req = new ValletoScaIoMessageReq(network.getAddress(), getBValletoScaIoDevice().getTerminal(),
                        get0Channel(),
                        0, 0, getIobCh(getTempType().getOrdinal()), 0d, 24);

                ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp) network.sendRequest(req);
                // A missing reply is raised as an IOException, so it is reported through the same
                // catch block as send errors.
                if (resp == null) {
                    throw new IOException("no response");
                }

                if (resp.getError() == 0) {
                    // An error code of zero marks success, and a new copy of the current write
                    // value is recorded.
                    writeOk((BStatusValue) getWriteValue().newCopy());
                } else {
                    writeFail(getErrorText((int) resp.getError()));
                }
            } catch (Exception e) {
                writeFail("Write failure: " + e.getMessage());

                network.log().severe("Could not post write cfg for " + getParent().getName() + " " + e.getMessage());
            }
        }
        // Runs after the configuration step on every poll, even when that step failed.
        super.doPoll();
    }

    /**
     * Maps a tempType ordinal to a configuration value: 0 gives 2 and 1 gives 3. Any other ordinal
     * gives 0 instead of throwing, so a request with value 0 is still sent.
     */
    static int getIobCh(int type) {
        if (type == 0) {
            return BUFAI_ECO_CELSIUS;
        } else if (type == 1) {
            return BUFAI_ECO_FAHRENHEIT;
        } else
            return 0;
    }
}
