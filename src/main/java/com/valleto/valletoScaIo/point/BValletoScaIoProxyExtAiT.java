/*
 * Configures a temperature input channel on each poll from two editable properties, aiType and
 * wireType, then runs the inherited poll. When aiType has ordinal 0, a command code of 26 is sent
 * with a zero value. Otherwise a command code of 24 is sent with a value that getIobCh builds by
 * adding a sensor code to a wiring code. There is no slice check, so the request is sent on every
 * poll. The reply, or any exception, sets the write status through writeOk or writeFail.
 */
package com.valleto.valletoScaIo.point;

import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageResp;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.util.SfUtil;

import java.io.IOException;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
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
@NiagaraProperties({
        @NiagaraProperty(
                name = "aiType",
                type = "BTInputEnum",
                defaultValue = "BTInputEnum.auto",
                facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
        ),
        @NiagaraProperty(
                name = "wireType",
                type = "BWireTypeEnum",
                defaultValue = "BWireTypeEnum.wire_2",
                facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
        )
})
public class BValletoScaIoProxyExtAiT
        extends BValletoScaIoProxyExtAi {
//region /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
//@formatter:off

  ////////////////////////////////////////////////////////////////
  // Property "aiType"
  ////////////////////////////////////////////////////////////////
  
  public static final Property aiType = newProperty(0, BTInputEnum.auto, SfUtil.incl("ed"));
  
  public BTInputEnum getAiType() { return (BTInputEnum)get(aiType);
}
  
  public void setAiType(BTInputEnum v) { set(aiType, v, null);
}

  ////////////////////////////////////////////////////////////////
  // Property "wireType"
  ////////////////////////////////////////////////////////////////
  
  public static final Property wireType = newProperty(0, BWireTypeEnum.wire_2, SfUtil.incl("ed"));
  
  public BWireTypeEnum getWireType() { return (BWireTypeEnum)get(wireType);
}
  
  public void setWireType(BWireTypeEnum v) { set(wireType, v, null);
}

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtAiT.class);

//@formatter:on
//endregion /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    static final int BUF_R400 = 14;
    // Sensor codes chosen by aiType ordinal. All of them are below 0x1000, so adding a wiring code
    // never carries into the sensor bits.
    static final int BUF_R_4K = 15;
    static final int BUF_NI_DIN_1K = 0xC02;
    static final int BUF_LG_NI_1K = 0xC07;
    static final int BUF_PT_DIN_100 = 0x000;
    static final int BUF_PT_DIN_1K = 0xC00;
    static final int BUF_NI_DIN_1KF = 0xC82;
    static final int BUF_LG_NI_1KF = 0xC87;
    static final int BUF_PT_DIN_100F = 0x080;
    static final int BUF_PT_DIN_1KF = 0xC80;
    // Wiring codes added to the sensor code: wireType ordinal 0 adds 0x1000, ordinal 1 adds
    // nothing and ordinal 2 adds 0x2000.
    static final int BUF_2W = 0x0000 + 0x1000;
    static final int BUF_3W = 0x0000 + 0x0000;
    static final int BUF_4W = 0x0000 + 0x2000;

    // Sends the configuration request, records its result as the write status, then defers to the
    // superclass poll.
    @Override
    public void doPoll() {
        BValletoScaIoNetwork network = getValletoScaIoNetwork();

        try {
            // Read before the request is built; after a successful reply this same value is copied
            // into writeOk.
            BStatusValue out = getWriteValue();

            BIpAddress ip = network.getAddress();
            int terminal = getBValletoScaIoDevice().getTerminal();
            int _0Channel = get0Channel();

            ValletoScaIoMessageReq req;

            // Ordinal 0 skips getIobCh entirely, which matters because getIobCh throws for sensor
            // ordinal 0.
            if (getAiType().getOrdinal() == 0) {
                req = new ValletoScaIoMessageReq(ip, terminal, _0Channel, 0, 0, 0L, 0d, 26);
            } else {
                // If getIobCh meets an ordinal it does not handle, its IllegalStateException is
                // caught below and becomes the status "Write failure: unsupported".
                req = new ValletoScaIoMessageReq(ip, terminal, _0Channel, 0, 0, getIobCh(getAiType(), getWireType().getOrdinal()), 0d, 24);
            }

            ValletoScaIoMessageResp resp = (ValletoScaIoMessageResp) network.sendRequest(req);
            if (resp == null) {
                // A null reply becomes an IOException and follows the normal failure path.
                throw new IOException("no response");
            }

            if (resp.getError() == 0) {
                writeOk((BStatusValue) out.newCopy());
            } else {
                // A non-zero error code from the device becomes the fail status via getErrorText.
                writeFail(getErrorText((int) resp.getError()));
            }
        } catch (Exception e) {
            writeFail("Write failure: " + e.getMessage());

            network.log().severe("Could not post write cfg for " + getParent().getName() + " " + e.getMessage());
        }
        // The inherited poll runs whatever happened in the configuration step.
        super.doPoll();
    }

    // Sums a sensor code and a wiring code. For example, sensor ordinal 3 with wire ordinal 0
    // gives 0xC02 + 0x1000 = 0x1C02, and sensor ordinal 5 with wire ordinal 1 gives 0x000 + 0 = 0.
    // Only sensor ordinals 1 to 10 and wire ordinals 0 to 2 are accepted; anything else throws
    // IllegalStateException.
    static int getIobCh(BTInputEnum sensorType, int wireType) {
        int ret = 0x0000;

        switch (sensorType.getOrdinal()) {
            case 1:
                ret += BUF_R400;
                break;
            case 2:
                ret += BUF_R_4K;
                break;
            case 3:
                ret += BUF_NI_DIN_1K;
                break;
            case 4:
                ret += BUF_PT_DIN_1K;
                break;
            case 5:
                ret += BUF_PT_DIN_100;
                break;
            case 6:
                ret += BUF_LG_NI_1K;
                break;
            case 7:
                ret += BUF_NI_DIN_1KF;
                break;
            case 8:
                ret += BUF_PT_DIN_1KF;
                break;
            case 9:
                ret += BUF_PT_DIN_100F;
                break;
            case 10:
                ret += BUF_LG_NI_1KF;
                break;
            default:
                throw new IllegalStateException("unsupported");
        }
        // The wiring ordinal is checked only after a valid sensor ordinal, so an unsupported
        // sensor type is reported first.
        switch (wireType) {
            case 0:
                ret += BUF_2W;
                break;
            case 1:
                ret += BUF_3W;
                break;
            case 2:
                ret += BUF_4W;
                break;
            default:
                throw new IllegalStateException("unsupported");
        }
        return ret;
    }
}
