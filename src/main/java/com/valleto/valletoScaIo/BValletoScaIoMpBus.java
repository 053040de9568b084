/*
 * Device matched by slice type 19 alone that sends raw byte payloads to its terminal and passes on
 * raw unsolicited data. The sendRaw action is carried out by doSendRaw, which sends two requests
 * through the network, while incoming data arrives through onUnsolicited. An optional msgReceiver,
 * shared by both paths, takes over when set: doSendRaw then does nothing and unsolicited data goes
 * to the receiver instead of the recvdRaw topic.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.message.IScaIoDeviceMsgReceiver;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageRawReq;
import com.valleto.valletoScaIo.message.ValletoScaIoMessageRawResp;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;

import java.io.IOException;
import java.util.logging.Level;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraAction(
        name = "sendRaw",
        parameterType = "BBlob",
        defaultValue = "BBlob.DEFAULT",
        flags = 6
)
@NiagaraTopic(
        name = "recvdRaw",
        eventType = "BBlob",
        flags = 4
)
public class BValletoScaIoMpBus extends BValletoScaIoDevice {

    /*-
    class BValletoScaIoMpBus
    {
    }
    -*/
    /* <editor-fold defaultstate="collapsed" desc="Ripper generated code: To edit, modify B2J file and re-rip."> */

    ////////////////////////////////////////////////////////////////
    // Action "sendRaw"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code sendRaw} action.
     *
     * @see #sendRaw(BBlob parameter)
     */
    public static final Action sendRaw = newAction(6, BBlob.DEFAULT, null);

    /**
     * Invoke the {@code sendRaw} action.
     *
     * @see #sendRaw
     */
    public void sendRaw(BBlob parameter) {
        invoke(sendRaw, parameter, null);
    }

    ////////////////////////////////////////////////////////////////
    // Topic "recvdRaw"
    ////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code recvdRaw} topic.
     *
     * @see #fireRecvdRaw
     */
    public static final Topic recvdRaw = newTopic(4, null);

    /**
     * Fire an event for the {@code recvdRaw} topic.
     *
     * @see #recvdRaw
     */
    public void fireRecvdRaw(BBlob event) {
        fire(recvdRaw, event, null);
    }

    ////////////////////////////////////////////////////////////////
    // BObject
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BValletoScaIoMpBus.class);

    /* </editor-fold> */

    private IScaIoDeviceMsgReceiver msgReceiver;

    public IScaIoDeviceMsgReceiver getMsgReceiver() {
        return this.msgReceiver;
    }

    /**
     * Passing null restores the default path, where sendRaw transmits and unsolicited data fires
     * recvdRaw.
     */
    public void setMsgReceiver(IScaIoDeviceMsgReceiver msgReceiver) {
        this.msgReceiver = msgReceiver;
    }

    @Override
    public boolean checkSliceType(int sliceType, int numCh) {
        return sliceType == 19;
    }

    @Deprecated
    public void doSendRaw(BBlob data) {
        // With a receiver installed the action sends nothing.
        if (this.msgReceiver != null) {
            return;
        }
        BValletoScaIoNetwork net = getValletoScaIoNetwork();
        try {
            // The first request carries the payload bytes with the value 29; a response of another
            // class fails the cast, and the catch below logs it.
            ValletoScaIoMessageRawResp resp = (ValletoScaIoMessageRawResp) net.sendRequest(new ValletoScaIoMessageRawReq
                    (net.getAddress(), getTerminal(), 29, data.copyBytes()));
            if (resp == null) {
                throw new IOException("no response");
            }
            // A non-zero error is turned into text by the proxy extension and thrown, so the
            // second request is skipped.
            if (resp.getError() != 0L) {
                throw new IOException(BValletoScaIoProxyExt.getErrorText((int) resp.getError()));
            }
            // Sent only after an error-free first response; its own reply is not examined.
            net.sendRequest(new ValletoScaIoMessageRawReq(net.getAddress(), getTerminal(), 30));
        } catch (Exception e) {
            // Failures, including a missing response, are logged as warnings and not rethrown, so
            // the caller of the action sees no error.
            net.log().log(Level.WARNING, "MpBus: doSendRaw: {0}", e.getMessage());
        }
    }

    public void onUnsolicited(byte[] data) {
        // Null data is dropped before either the receiver or the topic sees it.
        if (data == null) return;
        if (this.msgReceiver != null) {
            this.msgReceiver.onMessage(data);
        } else {
            fireRecvdRaw(BBlob.make(data));
        }
    }
}
