/*
 * Frames bytes from a stream into the inherited buffer, one frame per receive call, then checks
 * each frame with ValletoEnOceanEvcChecksum in receive mode. Bytes are skipped until a header byte
 * appears, and the byte at index 3 sets a frame length of 14 or 25. At that length, a following
 * 0xB5 extends the frame by 10 bytes for an optional block. A per-gateway flag table, indexed by
 * the byte at index 2, records whether that gateway's last frame carried the block.
 */
package com.valleto.valletoEnOceanEvc.comm;

import com.tridium.ndriver.comm.LinkMessage;

import java.io.InputStream;

public class ValletoEnOceanEvcLinkMessage extends LinkMessage {

    /**
     * receive writes frames of up to 35 bytes (25 plus a 10-byte extension) into the inherited
     * buffer, so it needs room for indices 0 to 34.
     */
    public ValletoEnOceanEvcLinkMessage(int maxLen) {
        super(maxLen);
    }


    /*
     Variables for Enocean unterminated size message syntax
     */

    private int state = IDLE;
    private int dataIdx = 0;
    /**
     * Holds the frame length at which receive decides where the frame ends: 14 or 25, plus 10 once
     * the optional block is seen.
     */
    private int END_BYTE = 0x3F;
    private boolean long_msg = false;
    private int message_type = 0;
    private int message_len = 0;
    private boolean lock = false;
    private boolean doCRC = false;
    private boolean wasFastMessage = false;
    private boolean endFixed = false;
    /**
     * Holds one flag per gateway address 0 to 63; higher addresses are never stored or read.
     */
    private final boolean[] fromGatewayLongMsg = new boolean[64];  //TODO used if long message reported but not received
    private boolean currentLongMsg = false;
    private static final int IDLE = 0;
    private static final int READ_DATA = 1;
    private static final int FINISHED = 3;

    private int currentGatewayAddress = 0;

    private static final int START_BYTE_1 = 0xA5;   //165
    private static final int START_BYTE_0 = 0x5A;   //90

    private static final int START_BYTE_OPT_1 = 0xB5;   //181
    private static final int START_BYTE_OPT_0 = 0x5B;   //91

    private void setGatewayLongMsg(boolean value) {
        if (currentGatewayAddress >= 0 && currentGatewayAddress < fromGatewayLongMsg.length) {
            fromGatewayLongMsg[currentGatewayAddress] = value;
        }
    }

    /*********************************************Receive************************************************/

    public boolean receive(InputStream in)
            throws Exception {
        state = IDLE;
        dataIdx = 0;
        while (state != FINISHED)
        {
            int charIn = in.read();
            if (charIn < 0)  {
                return false;
            }
            if (charIn == START_BYTE_1 && state == IDLE)
            {
                // The byte after 0xA5 is read and discarded as its partner; a zero or end of
                // stream there makes the call return false.
                dataIdx = 2;
                this.buffer[0] = (byte) START_BYTE_1;
                this.buffer[1] = (byte) START_BYTE_0;  // 165,90 to fill first and second byte
                state = READ_DATA;
                int secondByte = in.read();
                if (secondByte <= 0) {
                    return false;
                }
                continue;
            }
            // A 0x5A seen while idle also starts a frame, with 0xA5 filled in, so the checksum,
            // which sums from index 0, sees the same header.
            if (charIn == START_BYTE_0 && state == IDLE){
                dataIdx = 2;
                this.buffer[0] = (byte) START_BYTE_1;
                this.buffer[1] = (byte) START_BYTE_0;  // 165,90 to fill first and second byte is also a type of header, less secure
                state = READ_DATA;
                continue;
            }
            if (state != READ_DATA) {
                continue;
            }

            switch (dataIdx)
            {
                case 2:
                    currentGatewayAddress = charIn; //TODO this will give problems if are more than one gateway, willn't follow gateway address correctly
                    currentLongMsg = currentGatewayAddress < fromGatewayLongMsg.length
                            && fromGatewayLongMsg[currentGatewayAddress];
                    break;
                // For example, 0xD2 gives length 25 with the crc byte at 24, 0xFF gives a fixed
                // length of 14 with no lookahead, and an unlisted byte gives 14 with lookahead.
                case 3:                                 //length is in byte 3
                    this.long_msg = false;
                    this.endFixed = false;
                    switch(charIn){
                        case 0x06:
                        case 0x07:
                        case 0x05:
                        case 0xA5:
                        case 0xD5:
                        case 0xF6:
                            this.END_BYTE = 14;
                            break;
                        case 0x59:
                        case 0x58:
                        case 0x6B:
                        case 0xFF:
                            this.END_BYTE = 14;
                            this.endFixed = true;
                            break;
                        case 0xD1:
                        case 0xD2:
                            this.END_BYTE = 25;
                            this.long_msg = true;
                            break;
                        default:
                            this.END_BYTE = 14;
                            break;
                    }
                    break;
                case 4:
                    // 0xFF reads back as -1 from the signed buffer; 0xFF followed by 0x00 clears
                    // the fixed end, so the frame can still take the optional block.
                    if (this.buffer[dataIdx - 1] == -1 & charIn == 0)    //catch case of empty message
                        this.endFixed = false;
                    break;
            }

            this.buffer[dataIdx++] = (byte)charIn;
            if (dataIdx != END_BYTE) { continue;
            }

            // Fixed-length frames end without reading ahead, so the next frame's first byte stays
            // in the stream.
            if (this.endFixed) {
                this.dataIdx = 0;
                this.message_len = END_BYTE;
                this.doCRC = true;
                break;
            }

            // This lookahead byte decides the frame end. End of stream or any byte but 0xB5 closes
            // the frame; 0xB5 extends it.
            int nextByte = in.read();

            if(nextByte == -1){
                setGatewayLongMsg(false);
                this.message_len = END_BYTE;
                this.doCRC = true;
                this.dataIdx = 0;
                break;
            }

            // The lookahead byte is not stored, so if it was a following 0xA5, the next call still
            // picks that frame up through the 0x5A branch.
            if (nextByte != START_BYTE_OPT_1) {
                setGatewayLongMsg(false);
                this.message_len = END_BYTE;
                this.doCRC = true;
                this.dataIdx = 0;
                break;
            }
            else if (nextByte == START_BYTE_OPT_1){
                setGatewayLongMsg(true);
                // For example, a 14-byte frame followed by 0xB5 stores 0xB5 at index 14 and moves
                // the end to 24, marked fixed, so reading stops at 24 without another lookahead.
                this.END_BYTE += 10;
                this.endFixed = true;
                this.message_len = END_BYTE;

                this.buffer[dataIdx++] = (byte)nextByte;

                //consider in this case END_BYTE is incremented and message shall go beyond the condition dataIdx == END_BYTE
            }
        }

        // message_len becomes the checksum's buffer size: with 14 or 25 bytes only the main crc is
        // compared; with 24 or 35, the bytes after the crc byte are summed against the last byte.
        if(this.doCRC)
            if(buffer[0] != 0){
                ValletoEnOceanEvcChecksum ck = new ValletoEnOceanEvcChecksum();
                return ck.doChecksum(buffer, ValletoEnOceanEvcChecksum.MSG_TYPE_RECIVE, long_msg, message_len);
            }
        return true;
    }



}
