/*
 * Encodes one command frame for the gateway. The frame starts with the sync bytes 0xA5 0x5A, then
 * commandA and commandB, then a body chosen first by commandA and then by commandB. A checksum
 * over those bytes follows, then the gateway address, and, when a destination ID is set, an
 * optional block with its own checksum. Each constructor fills only the fields its command needs;
 * the others keep zero and are written as zeros wherever the layout uses them. For
 * CMD_SEND_ENO_TELEGRAMM, commandB carries the ORG byte, which picks four or nine data bytes.
 * toOutputStream builds the whole frame in memory and writes it in one call.
 */
package com.valleto.valletoEnOceanEvc.message;

import com.valleto.valletoEnOceanEvc.comm.ValletoEnOceanEvcChecksum;
import com.tridium.ndriver.io.TypedOutputStream;

import java.io.OutputStream;

public class ValletoEnOceanEvcMessageReq extends ValletoEnOceanEvcMessage {

    int address     = 0;
    int commandA    = 0;
    int commandB    = 0;
    int filterMode  = 0;
    int filterChannel = 0;
    int repeatMode = 0;
    int optData = 0;

    // Set smack mailbox init's
    int status = 0;
    int orgByte = 0;
    int orgType = 0;
    int orgFunc = 0;
    /**
     * Nine entries cover the long-telegram path, which reads data[8] down to data[0]. Arrays
     * passed in need at least nine entries for ORG 0xD1 or 0xD2 and at least four for other ORGs.
     */
    int[] data = {0,0,0,0,0,0,0,0,0,};
    /**
     * Hides the inherited enOceanID; only this copy is written to the stream.
     */
    int[] enOceanID = {0,0,0,0};

    /**
     * Used for configuration commands such as CMD_WRITE_CONFIG; it turns retries off and sets a
     * response timeout of 2000.
     */
    public ValletoEnOceanEvcMessageReq(int address, int commandA, int commandB, int filterMode, int repeatMode, int optData) {
        setRetryCount(0);
        setResponseTimeOut(2000);
        this.address = address;
        this.commandA   = commandA;
        this.commandB   = commandB;
        this.filterMode = filterMode;
        this.repeatMode = repeatMode;
        this.optData    = optData;
    }
    /**
     * Used for CMD_SET_FILTER_CHANNEL_ID; retry count and timeout keep their inherited defaults.
     */
    public ValletoEnOceanEvcMessageReq(int address, int commandA, int commandB, int filterChannel, int orgByte, int type, int func, int[] id) {
        this.address = address;
        this.commandA       = commandA;
        this.commandB       = commandB;
        this.filterChannel  = filterChannel;
        this.orgByte        = orgByte;
        this.orgType        = type;
        this.orgFunc        = func;
        this.enOceanID      = id;
    }

    /**
     * Used for CMD_SEND_ENO_TELEGRAMM. The ORG byte is also stored as commandB, so toOutputStream
     * picks the payload length from it. destinationID keeps its all-zero default, so no optional
     * block is sent.
     */
    public ValletoEnOceanEvcMessageReq(int address, int commandA, int[] data, int orgByte, int[] id, int status) {
        this.address    = address;
        this.commandA   = commandA;
        this.commandB   = orgByte;
        this.data       = data;
        this.enOceanID  = id;
        this.orgByte    = orgByte;
        this.status     = status;
    }
    /**
     * Same as the constructor above, but any non-zero byte in destID makes the optional block get
     * sent.
     */
    public ValletoEnOceanEvcMessageReq(int address, int commandA, int[] data, int orgByte, int[] id, int status, int[] destID) {
        this.address    = address;
        this.commandA   = commandA;
        this.commandB   = orgByte;
        this.data       = data;
        this.enOceanID  = id;
        this.orgByte    = orgByte;
        this.status     = status;
        this.destinationID  = destID;
    }

    /**
     * Used for the single-channel filter commands; retries are off and the timeout keeps its
     * default.
     */
    public ValletoEnOceanEvcMessageReq(int address, int commandA, int commandB, int filterChannel) {
        setRetryCount(0);
        this.address = address;
        this.commandA = commandA;
        this.commandB = commandB;
        this.filterChannel = filterChannel;
    }
    /**
     * Used for commands whose payload is all zeros, such as the read commands.
     */
    public ValletoEnOceanEvcMessageReq(int address, int commandA, int commandB) {
        setRetryCount(0);
        setResponseTimeOut(2000);
        this.address    = address;
        this.commandA   = commandA;
        this.commandB   = commandB;
    }

    /*
     ** Data to byteStream
     */
    public boolean toOutputStream(OutputStream out_stream) throws Exception {
        // Holds a snapshot of the bytes written so far, taken for each checksum.
        byte[] buffer;

        try (TypedOutputStream to = new TypedOutputStream()) {
            to.writeUnsigned8(0xA5);
            to.writeUnsigned8(0x5A);
            to.writeUnsigned8(commandA);
            to.writeUnsigned8(commandB);
            switch (commandA) {
                case CMD_SEND_ENO_TELEGRAMM:
                    // There is no break: after the long-ORG prefix, every ORG goes on to the four
                    // data bytes that follow this switch.
                    switch (commandB) {
                        // long telegrams carry five more data bytes
                        case 0xD1:
                        case CMD_FILL_SMACK_MAILBOX_B1:
                            // Length 9 and five zero bytes match the 14 byte padded layout decoded
                            // in ValletoEnOceanEvcMessageCov: 5 zeros, then data[8] down to
                            // data[0].
                            to.writeUnsigned8(9);
                            to.writeUnsigned8(0);
                            to.writeUnsigned8(0);
                            to.writeUnsigned8(0);
                            to.writeUnsigned8(0);
                            to.writeUnsigned8(0);
                            to.writeUnsigned8(data[8]);
                            to.writeUnsigned8(data[7]);
                            to.writeUnsigned8(data[6]);
                            to.writeUnsigned8(data[5]);
                            to.writeUnsigned8(data[4]);
                    }
                    // Data bytes, like the ID below, go out highest index first.
                    to.writeUnsigned8(data[3]);
                    to.writeUnsigned8(data[2]);
                    to.writeUnsigned8(data[1]);
                    to.writeUnsigned8(data[0]);

                    to.writeUnsigned8(enOceanID[3]);
                    to.writeUnsigned8(enOceanID[2]);
                    to.writeUnsigned8(enOceanID[1]);
                    to.writeUnsigned8(enOceanID[0]);
                    to.writeUnsigned8(status);
                    break;
                default:
                    break;

            }
            // This switch runs for every commandA, including telegrams. Most branches write nine
            // payload bytes, with zeros where nothing is used.
            switch (commandB) {
                case CMD_WRITE_CONFIG: {
                    to.writeUnsigned8(filterMode);
                    to.writeUnsigned8(repeatMode);
                    to.writeUnsigned8(optData);
                    // Three settings plus six zero bytes make up the nine-byte payload.
                    to.writeByteArray(new byte[6]);
                    break;
                }
                case CMD_READ_CONFIG:
                case CMD_READ_CHIP_ID:
                case CMD_READ_FIRMWARE:
                case CMD_READ_FILTER_STATUS:
                        /* Action zero */
                    to.writeByteArray(new byte[9]);
                    break;
                case CMD_READ_FILTER_CHANNEL:
                    // Uses the inherited kindOfChannel, which none of these constructors assign,
                    // so it is written as 0 (KIND_OF_CHANNEL_ALL).
                    to.writeUnsigned8(kindOfChannel);
                    to.writeByteArray(new byte[8]);
                    break;
                // orgFunc goes before orgType, the same order in which
                // ValletoEnOceanEvcMessageResp reads them back; with the zero byte and the ID this
                // makes nine bytes.
                case CMD_SET_FILTER_CHANNEL_ID:
                    to.writeUnsigned8(filterChannel);
                    to.writeUnsigned8(orgByte);
                    to.writeUnsigned8(orgFunc);
                    to.writeUnsigned8(orgType);
                    to.writeUnsigned8(0x00);
                    to.writeUnsigned8(enOceanID[3]);
                    to.writeUnsigned8(enOceanID[2]);
                    to.writeUnsigned8(enOceanID[1]);
                    to.writeUnsigned8(enOceanID[0]);
                    break;
                case CMD_GET_FILTER_CHANNEL:
                case CMD_TEACH_SMACK_SENSOR_T:
                case CMD_DELETE_FILTER_CHANNEL:
                case CMD_SET_FILTER_CHANNEL_BUTTON:
                    /* Same code for all Filter Handling */
                    to.writeUnsigned8(filterChannel);
                    to.writeByteArray(new byte[8]);
                    break;
                // Pads to 18 bytes so the data sits at the end, highest index first. For example,
                // numberOfMailBytes 4 writes 14 zero bytes, then data[3] to data[0]. data must
                // hold at least numberOfMailBytes entries.
                case CMD_FILL_SMACK_MAILBOX_B1:
                    to.writeUnsigned8(filterChannel);
                    to.writeUnsigned8(this.numberOfMailBytes);
                    for (int i=this.numberOfMailBytes; i<18; i++) {
                        to.writeUnsigned8(0x00);
                    }
                    for (int i=this.numberOfMailBytes-1; i>=0; i--) {
                        to.writeUnsigned8(this.data[i]);
                    }
                    break;
                default:
                    break;
            }
            // The checksum is computed from every byte written so far, the sync bytes included,
            // and is appended right after them.
            buffer = to.toByteArray();
            ValletoEnOceanEvcChecksum ck=new ValletoEnOceanEvcChecksum();
            int crc = ck.calcChecksum(buffer, false);
            to.writeUnsigned8(crc);
            // Add Gateway Address
            to.writeUnsigned8(this.address);
            // Optional header with the destination ID, left out only when no destination is set
            if (destinationID[0] != 0 || destinationID[1] != 0 || destinationID[2] != 0 || destinationID[3] != 0) {
                // Optional block: the marker 0xB5 0x5B, the destination ID highest index first and
                // a zero byte, then a second checksum computed over the whole frame built so far.
                to.writeUnsigned8(0xb5);
                to.writeUnsigned8(0x5b);
                to.writeUnsigned8(this.destinationID[3]);
                to.writeUnsigned8(this.destinationID[2]);
                to.writeUnsigned8(this.destinationID[1]);
                to.writeUnsigned8(this.destinationID[0]);
                to.writeUnsigned8(0x00);
                buffer = to.toByteArray();
                crc = ck.calcOptionalChecksum(buffer, false); //OptData Check
                to.writeUnsigned8(crc);
            }
            //
            out_stream.write(to.toByteArray());
            out_stream.flush();
        }
        return false;
    }

    /**
     * Prints the command codes as hex with the sign bits masked off.
     */
    public String toTraceString() {
        return "Send to gateway address: "+this.address+" commandA: "+ Integer.toHexString(this.commandA&0xff)+" commandB: "+Integer.toHexString(this.commandB&0xff);
    }

}
