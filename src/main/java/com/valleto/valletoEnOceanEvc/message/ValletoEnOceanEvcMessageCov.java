/*
 * Decodes one radio telegram frame passed on by the gateway. It skips two leading bytes, reads the
 * gateway address and the ORG byte, and the ORG byte decides how many payload bytes follow and in
 * which order they land in dataBytes. Then come the sender ID, a status byte, one ignored byte and
 * an optional-data length. A non-zero length pulls in a fixed eight-byte block holding the
 * destination ID, RSSI and filter channel. The getters return the decoded fields, and the arrays
 * are returned as they are, not as copies.
 */
package com.valleto.valletoEnOceanEvc.message;

import com.tridium.ndriver.io.TypedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ValletoEnOceanEvcMessageCov extends ValletoEnOceanEvcMessage {


    private final static Logger logger = Logger.getLogger("valletoEnOceanEvc");

    public ValletoEnOceanEvcMessageCov(TypedInputStream in) throws Exception {
        fromInputStream(in);
    }

    public void fromInputStream(InputStream in) throws Exception {
        int optionalLength = 0;
        // Payload slots that receive nothing stay -1, so a caller can tell them apart from
        // received zero bytes; for example, an 0xF6 frame fills only indexes 0 to 3.
        Arrays.fill(dataBytes, -1);
        // Any other stream type makes this cast throw a ClassCastException.
        TypedInputStream ti = (TypedInputStream) in;
        ti.readUnsigned16();
        adress=ti.readUnsigned8();
        this.ORGByte=ti.readUnsigned8();
        switch (ORGByte) {
            case 0x05:
            case 0x06:
            case 0x07:
            case 0xA5:
                // These four-byte payloads are stored reversed: the first byte read ends up at
                // dataBytes[3] and the last at dataBytes[0].
                this.dataBytes[3]=ti.readUnsigned8();
                this.dataBytes[2]=ti.readUnsigned8();
                this.dataBytes[1]=ti.readUnsigned8();
                this.dataBytes[0]=ti.readUnsigned8();
                break;
            case 0xd2:
            case 0xd1:
                this.dataLength=ti.readUnsigned8();
                // Lengths up to 18 fit dataBytes; a larger one would index past the array in the
                // loop below, so the decode aborts here.
                if (this.dataLength > this.dataBytes.length) {
                    throw new IOException("invalid data length: "+this.dataLength);
                }
                // Shorter payloads are left-padded to 14 bytes on the wire. For example, length 9
                // skips 5 bytes, then fills dataBytes[8] down to dataBytes[0]. For lengths 15 to
                // 18 the bound is negative and nothing is skipped.
                for (int x=0; x<14-this.dataLength; x++){
                    ti.readUnsigned8();
                }
                for (int x=this.dataLength-1; x>=0; x--) {
                    this.dataBytes[x]=ti.readUnsigned8();
                }
                break;
            case 0xd5:
            // These ORGs keep wire order: the first byte read goes to dataBytes[0].
            case 0xf6:
                this.dataBytes[0]=ti.readUnsigned8();
                this.dataBytes[1]=ti.readUnsigned8();
                this.dataBytes[2]=ti.readUnsigned8();
                this.dataBytes[3]=ti.readUnsigned8();
                break;
            default:
                // An unlisted ORG reads no payload, so the bytes that follow are decoded as the
                // sender ID.
                break;
        }
        this.enOceanID[3]=ti.readUnsigned8();
        this.enOceanID[2]=ti.readUnsigned8();
        this.enOceanID[1]=ti.readUnsigned8();
        this.enOceanID[0]=ti.readUnsigned8();
        this.statusByte=ti.readUnsigned8();
        ti.readUnsigned8();
        optionalLength=ti.readUnsigned8();
        // Any non-zero length reads exactly eight bytes, and the length value is not used beyond
        // this test. Without the block, destinationID, rssi and filterTableChannel keep 0.
        if (optionalLength>0) {
            ti.readUnsigned8(); // optional byte1
            ti.readUnsigned8(); // optional byte2
            this.destinationID[3]=ti.readUnsigned8();
            this.destinationID[2]=ti.readUnsigned8();
            this.destinationID[1]=ti.readUnsigned8();
            this.destinationID[0]=ti.readUnsigned8();
            this.rssi=ti.readUnsigned8(); // RSSI
            this.filterTableChannel=ti.readUnsigned8();
        }
        // The level check keeps the long log string from being built when FINE logging is off.
        if (logger.isLoggable(Level.FINE))
            logger.fine("Message from gateway address: "+adress+
                    " ORGByte: "+this.ORGByte+
                    " DataBaytes: "+Arrays.toString(this.dataBytes)+
                    " EnOceanID: "+Arrays.toString(this.enOceanID)+
                    " DestinationID: "+Arrays.toString(this.destinationID)+
                    " RSSI: "+this.rssi+" dBm"+
                    ", FilterChannel: "+this.filterTableChannel);
    }

    public int getGateAddress() {
        return this.adress;
    }
    public int getOrgByte() {
        return this.ORGByte;
    }
    /**
     * Joins the four bytes as unpadded lowercase hex from index 0 to 3; for example,
     * {0x01,0xAB,0x00,0x10} gives "1:ab:0:10".
     */
    public String getEnOceanID() {
        StringBuilder out=new StringBuilder();
        for (int i=0;i<4;i++)
        {
            out.append(Integer.toHexString(this.enOceanID[i]&0xff));
            if (i<3)
                out.append(":");
        }
        return out.toString();
    }

    public int[] getData() {
        return this.dataBytes;
    }

    public int[] getEnOceanIDNumeric() {
        return this.enOceanID;
    }
    public int[] getDestinationIDNumeric() {
        return this.destinationID;
    }
    public int getRSSI() {
        return this.rssi;
    }

    public int getFilterTableChannel() {
        return this.filterTableChannel;
    }
}
