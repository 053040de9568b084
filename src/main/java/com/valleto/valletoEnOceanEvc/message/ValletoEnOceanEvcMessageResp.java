/*
 * Decodes the gateway's reply to a command frame. It skips two bytes, reads the gateway address,
 * commandA and commandB, then reads an eight-byte payload laid out by commandA 0x0F or, failing
 * that, by commandB. Each listed layout uses exactly eight bytes and passes ignored bytes to
 * readNull, which throws on a short frame instead of leaving fields half filled. Decoded values go
 * into this class's own fields, many of which hide same-named base fields. isResponse and
 * getResponseTimeOut return fixed values for every reply.
 */
package com.valleto.valletoEnOceanEvc.message;

import com.tridium.ndriver.io.TypedInputStream;

import java.io.InputStream;

import javax.baja.sys.BajaRuntimeException;

public class ValletoEnOceanEvcMessageResp extends ValletoEnOceanEvcMessage {

    /**
     * These fields hide the same-named base fields (enOceanID, enOceanBaseID, enOceanChipID,
     * firmwareVersion, compatibilityMode, commandState). Code holding a ValletoEnOceanEvcMessage
     * reference sees only the base copies, which this class never writes.
     */
    int address     = 0;
    public int commandA    = 0;
    public int commandB    = 0;
    public int filterMode  = 0;
    public int filterChannel = 0;
    /**
     * Next free channel and table size reported by CMD_READ_FILTER_STATUS; maxFilterChannel is
     * also filled by CMD_SET_FILTER_CHANNEL_BUTTON.
     */
    int nextfilterChannel = 0;
    int maxFilterChannel = 0;

    /**
     * Learned and maximum sensor counts, filled by both the teach-in reply and the filter status
     * reply.
     */
    int smackLearned = 0;
    int smackMax = 0;

    /**
     * smackTeached holds the last byte of a CMD_TEACH_SMACK_SENSOR_T reply, and smackState holds
     * the state byte of a mailbox reply.
     */
    int smackTeached = 0;
    int smackState = 0;

    public int repeatMode = 0;
    public int optData = 0;
    public int compatibilityMode = 0;
    int commandState = 0;

    public int orgByte = 0;
    public int orgType = 0;
    public int orgFunc = 0;
    public int[] enOceanID = {0,0,0,0};
    public  int[] enOceanBaseID = {0,0,0,0};
    public int[] enOceanChipID = {0,0,0,0};
    /**
     * Has four entries, but only indexes 0 to 2 are decoded; index 3 stays 0.
     */
    public int[] firmwareVersion = {0,0,0,0};

    boolean optDataEn = false;

    public ValletoEnOceanEvcMessageResp(TypedInputStream in) throws Exception {
        fromInputStream(in);
    }

    /**
     * Throws BajaRuntimeException when the stream skips fewer bytes than asked, so a truncated
     * reply fails here.
     */
    public static void readNull(int numBytes, TypedInputStream in) {
        /* Skip data ...  */
        if (in.skip(numBytes) != numBytes) {
            throw new BajaRuntimeException("end of buf encountered");
        }
    }

    public void fromInputStream(InputStream in) throws Exception {
        TypedInputStream ti = (TypedInputStream) in;
        // The two leading header bytes are skipped without being checked.
        readNull(2, ti);
        // The address goes to the inherited adress field, so the address field of this class stays
        // 0; toTraceString reports adress.
        this.adress=ti.readUnsigned8();
        this.commandA=ti.readUnsigned8();
        this.commandB=ti.readUnsigned8();
        // Frames with commandA 0x0f carry an eight byte filter channel record in place of the
        // commandB payload.
        if (this.commandA == 0x0f) {
            this.filterChannel=ti.readUnsigned8();
            this.orgByte=ti.readUnsigned8();
            this.orgFunc=ti.readUnsigned8();
            this.orgType=ti.readUnsigned8();
            this.enOceanID[3]=ti.readUnsigned8();
            this.enOceanID[2]=ti.readUnsigned8();
            this.enOceanID[1]=ti.readUnsigned8();
            this.enOceanID[0]=ti.readUnsigned8();
        }
        // Otherwise commandB echoes the request code. Unknown codes leave the remaining bytes
        // unread.
        else switch (this.commandB) {
            // Channel and table size, five ignored bytes, then the command state byte.
            case CMD_SET_FILTER_CHANNEL_BUTTON: {
                this.filterChannel = ti.readUnsigned8();
                this.maxFilterChannel = ti.readUnsigned8();
                readNull(5, ti);
                this.commandState = ti.readUnsigned8();
                break;
            }
            // Channel, learned and maximum counts, four ignored bytes, then the teach-in result
            // byte.
            case CMD_TEACH_SMACK_SENSOR_T: {
                this.filterChannel = ti.readUnsigned8();
                this.smackLearned = ti.readUnsigned8();
                this.smackMax = ti.readUnsigned8();
                readNull(4, ti);
                this.smackTeached = ti.readUnsigned8();

                break;
            }
            // This case and the next two share the layout of the 0x0F branch: channel, ORG, func,
            // type, then the ID stored reversed.
            case CMD_SET_FILTER_CHANNEL_ID: {
                this.filterChannel = ti.readUnsigned8();
                this.orgByte = ti.readUnsigned8();
                this.orgFunc = ti.readUnsigned8();
                this.orgType = ti.readUnsigned8();

                this.enOceanID[3] = ti.readUnsigned8();
                this.enOceanID[2] = ti.readUnsigned8();
                this.enOceanID[1] = ti.readUnsigned8();
                this.enOceanID[0] = ti.readUnsigned8();
                break;
            }
            case CMD_READ_FILTER_CHANNEL: {
                this.filterChannel = ti.readUnsigned8();
                this.orgByte = ti.readUnsigned8();
                this.orgFunc = ti.readUnsigned8();
                this.orgType = ti.readUnsigned8();
                this.enOceanID[3] = ti.readUnsigned8();
                this.enOceanID[2] = ti.readUnsigned8();
                this.enOceanID[1] = ti.readUnsigned8();
                this.enOceanID[0] = ti.readUnsigned8();
                break;
            }
            // 0xFA is also CMD_READ_SENSOR, so replies to either code are decoded with this
            // layout.
            case CMD_GET_FILTER_CHANNEL: {
                this.filterChannel = ti.readUnsigned8();
                this.orgByte = ti.readUnsigned8();
                this.orgFunc = ti.readUnsigned8();
                this.orgType = ti.readUnsigned8();
                this.enOceanID[3] = ti.readUnsigned8();
                this.enOceanID[2] = ti.readUnsigned8();
                this.enOceanID[1] = ti.readUnsigned8();
                this.enOceanID[0] = ti.readUnsigned8();
                break;
            }
            // This reply has no func or type bytes; instead two trailing bytes are skipped to
            // reach eight.
            case CMD_DELETE_FILTER_CHANNEL: {
                this.filterChannel = ti.readUnsigned8();
                this.orgByte = ti.readUnsigned8();

                this.enOceanID[3] = ti.readUnsigned8();
                this.enOceanID[2] = ti.readUnsigned8();
                this.enOceanID[1] = ti.readUnsigned8();
                this.enOceanID[0] = ti.readUnsigned8();
                readNull(2, ti);
                break;
            }
            // Write-config and read-config replies share a layout: the three settings, the
            // compatibility mode and four ignored bytes.
            case CMD_WRITE_CONFIG: {
                this.filterMode = ti.readUnsigned8();
                this.repeatMode = ti.readUnsigned8();
                this.optData = ti.readUnsigned8();
                this.compatibilityMode = ti.readUnsigned8();
                readNull(4, ti);
                break;
            }
            case CMD_READ_CONFIG: {
                this.filterMode = ti.readUnsigned8();
                this.repeatMode = ti.readUnsigned8();

                this.optData = ti.readUnsigned8();
                this.compatibilityMode = ti.readUnsigned8();
                readNull(4, ti);
                break;
            }
            case CMD_READ_FIRMWARE: {
                this.firmwareVersion[0] = ti.readUnsigned8();
                this.firmwareVersion[1] = ti.readUnsigned8();
                this.firmwareVersion[2] = ti.readUnsigned8();
                readNull(5, ti);
                break;
            }
            case CMD_READ_CHIP_ID: {
                // Base ID, then chip ID, each stored reversed, so index 3 holds the first byte
                // received.
                this.enOceanBaseID[3] = ti.readUnsigned8();
                this.enOceanBaseID[2] = ti.readUnsigned8();
                this.enOceanBaseID[1] = ti.readUnsigned8();
                this.enOceanBaseID[0] = ti.readUnsigned8();

                this.enOceanChipID[3] = ti.readUnsigned8();
                this.enOceanChipID[2] = ti.readUnsigned8();
                this.enOceanChipID[1] = ti.readUnsigned8();
                this.enOceanChipID[0] = ti.readUnsigned8();
                break;
            }
            case CMD_READ_FILTER_STATUS: {
                // Next channel, table size, one ignored byte, both sensor counts, then three
                // ignored bytes.
                this.nextfilterChannel = ti.readUnsigned8();
                this.maxFilterChannel = ti.readUnsigned8();
                readNull(1, ti);
                this.smackLearned = ti.readUnsigned8();
                this.smackMax = ti.readUnsigned8();
                readNull(3, ti);
                break;
            }
            case CMD_FILL_SMACK_MAILBOX_B1: {
                //
                // Read Next Mail Message Phase
                //
                this.filterChannel = ti.readUnsigned8();
                this.enOceanID[3]=ti.readUnsigned8();
                this.enOceanID[2]=ti.readUnsigned8();
                this.enOceanID[1]=ti.readUnsigned8();
                this.enOceanID[0]=ti.readUnsigned8();
                readNull(2, ti); // unused bytes
                this.smackState=ti.readUnsigned8();
                break;
            }
            default:
                break;
        }
    }

    public String toTraceString() {
        return "Request gateway address: "+this.adress+" commandA: "+ Integer.toHexString(this.commandA&0xff)+" commandB: "+Integer.toHexString(this.commandB&0xff);
    }

    /**
     * Every decoded reply reports itself as a response, and getResponseTimeOut below returns 0 for
     * each one.
     */
    public boolean isResponse() {
        return true;
    }

    public int getResponseTimeOut() {
        return 0;
    }
}
