/*
 * Holds the fields and code constants shared by the gateway frame classes.
 * ValletoEnOceanEvcMessageCov and ValletoEnOceanEvcMessageResp fill these fields while decoding
 * received frames, and ValletoEnOceanEvcMessageReq reads some of them while encoding commands. The
 * CMD_ constants serve as the commandA and commandB codes written after the two sync bytes of a
 * request, and as the codes a reply carries back. Some constants share a value: CMD_PRE and
 * CMD_WRITE_CONFIG are both 0xFF, and CMD_GET_FILTER_CHANNEL and CMD_READ_SENSOR are both 0xFA. A
 * switch on the code can therefore hold only one case for each pair.
 */
package com.valleto.valletoEnOceanEvc.message;

import com.tridium.ndriver.comm.NMessage;

public class ValletoEnOceanEvcMessage extends NMessage {
    int     cmd=0;
    /**
     * Gateway address byte; both decoders store the third byte of each received frame here.
     */
    public int adress=0;
    public int ORGByte=0;
    int filterTableChannel=0;
    int filterTableChannelMax=64; // FilterTableChannelTabLen is 64
    int filterTableChannelNext  = 0x00;
    /**
     * Sent as the first payload byte of a CMD_READ_FILTER_CHANNEL request and compared against the
     * KIND_OF_CHANNEL_ values; its default 0 equals KIND_OF_CHANNEL_ALL.
     */
    int kindOfChannel = 0;
    int smackLearnedClients = 0;
    int smackMaxDevices = 0;
    int devFunc=0;
    int devType=0;
    int respondCodeA=0;
    int respondCodeB=0;
    int commandState = 0;
    int compatibilityMode = 0;
    int     rssi=0;
    // Vars for Response handling
    int statusByte=0;
    int dataLength=0;
    /**
     * Number of mailbox bytes a CMD_FILL_SMACK_MAILBOX_B1 request sends; with the default 0 that
     * request carries 18 zero padding bytes and no data.
     */
    int numberOfMailBytes = 0;
    /**
     * Sized for the longest variable telegram payload that ValletoEnOceanEvcMessageCov accepts, 18
     * bytes.
     */
    public int[] dataBytes=new int[18];
    /**
     * The decoders store IDs reversed, so the last ID byte on the wire sits at index 0, and
     * getEnOceanID prints index 0 first.
     */
    public int[] enOceanID={0,0,0,0};
    public int[] destinationID={0,0,0,0};
    public int[] enOceanBaseID={0,0,0,0};
    public int[] enOceanChipID={0,0,0,0};
    public int[] firmwareVersion={0,0,0};


    public static final int CMD_NONE     = 0x00;
    public static final int CMD_PRE     = 0xFF;
    public static final int CMD_WRITE_CONFIG = 0xFF;
    public static final int CMD_SET_FILTER_CHANNEL_ID = 0xF3;
    public static final int CMD_SET_FILTER_CHANNEL_BUTTON = 0xFD;
    public static final int CMD_DELETE_FILTER_CHANNEL = 0xFC;
    public static final int CMD_TEACH_SMACK_SENSOR_T = 0xFB;
    public static final int CMD_GET_FILTER_CHANNEL = 0xFA;
    public static final int CMD_READ_SENSOR = 0xFA;
    public static final int CMD_READ_CHIP_ID = 0xF9;
    public static final int CMD_READ_CONFIG = 0xF8;
    public static final int CMD_READ_FIRMWARE = 0xF7;
    public static final int CMD_READ_FILTER_STATUS = 0xF5;
    public static final int CMD_READ_FILTER_CHANNEL = 0xF4;
    public static final int CMD_SEND_ENO_TELEGRAMM = 0x6B;
    public static final int CMD_FILL_SMACK_MAILBOX_B0 = 0x6C;
    public static final int CMD_FILL_SMACK_MAILBOX_B1 = 0xD2;
    //
    // byte 	filterMode  	enable/disable wether filter shall be used or not
    public static final int FILTER_MODE_ENABLE=0x00;
    public static final int FILTER_MODE_DISABLE=0xff;
    // byte 	repeatMode 	1x, or 3x repeat signals repeated for EnOcean signals only
    public static final int REPEAT_MODE_1X=0x00;
    public static final int REPEAT_MODE_3x=0xff;
    // byte 	optData 	disable/enable optional data (including rssi value) in responses
    public static final int OPTIONAL_DATA_DISABLE=0x00;
    public static final int OPTIONAL_DATA_ENABLE=0xff;

    /**
     * Values for kindOfChannel.
     */
    public static final int KIND_OF_CHANNEL_ALL = 0x00;
    public static final int KIND_OF_CHANNEL_FREE = 0x01;
    public static final int KIND_OF_CHANNEL_LEARNED = 0x02;
    public static final int KIND_OF_CHANNEL_LEARNED_SMACK = 0x03;

    public static final int SMACK_TEACH_IN_STATE_OK = 0x00;
    public static final int SMACK_TEACH_IN_STATE_ERROR = 0xff;
    public static final int SMACK_TEACH_IN_STATE_OVERLOAD = 0xfe;
    public static final int SMACK_TEACH_IN_STATE_TCM_FAIL = 0xfd;

    public static final int COMMAND_STATE_OK = 0x00;
    public static final int COMMAND_STATE_ERROR_DEFAULT = 0xff;
    public static final int COMMAND_STATE_FILTER_TABLE_CHANNEL_OVERLOAD = 0xfe;

}
