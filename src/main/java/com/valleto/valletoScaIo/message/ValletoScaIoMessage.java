/*
 * Base class for every request, response and event of the "io" frame protocol, built on the
 * ndriver NMessage class. It holds the shared command codes, the header size and a name lookup
 * used in trace and error text. It also holds one transaction counter for the whole process,
 * shared by all instances. Requests use the address constructor, which takes the next transaction
 * id and sets retry and timeout values. Incoming messages use the no-arg constructor and read the
 * id back from the frame, so the getTag value of a response can equal the tag of its request.
 */
package com.valleto.valletoScaIo.message;

import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.datatypes.BAddress;

public class ValletoScaIoMessage extends NMessage
{
    /**
     * Shared by all instances and all addresses; it is changed only inside the synchronized
     * getTransactionId, so two requests built at the same time cannot take the same id.
     */
    private static int transactionIdLast = 0;

//......................................................................................................................
// variables
//......................................................................................................................


    protected int cmd = 0;
    /**
     * Set from the shared counter by the address constructor and written as the first 16-bit field
     * of each outgoing frame; decoding subclasses overwrite it with the id read from the received
     * frame.
     */
    protected int transactionId = 0;


//......................................................................................................................
// const
//......................................................................................................................

    public static final int IO_PROT_FUNC_NONE = 0;
    /**
     * Function codes, sent as the byte right after the six-byte header; codes 1 to 40 are plain
     * requests and responses, with nothing defined for 17 or 22.
     */
    public static final int IO_PROT_WRITE_DO = 1;
    public static final int IO_PROT_WRITE_AO_VOLT = 2;
    public static final int IO_PROT_WRITE_COUNT = 3;
    public static final int IO_PROT_WRITE_DALI = 4;
    public static final int IO_PROT_CMD_DALI = 5;
    public static final int IO_PROT_SCENE_DALI = 6;
    public static final int IO_PROT_READ_DI = 7;
    public static final int IO_PROT_READ_DO = 8;
    public static final int IO_PROT_READ_AI = 9;
    public static final int IO_PROT_READ_AI_VOLT = 10;
    public static final int IO_PROT_READ_AI_AMP = 11;
    public static final int IO_PROT_READ_AI_OHM = 12;
    public static final int IO_PROT_READ_AI_TEMP = 13;
    public static final int IO_PROT_READ_AO_VOLT = 14;
    public static final int IO_PROT_READ_COUNTER = 15;
    public static final int IO_PROT_READ_TIME = 16;
    public static final int IO_PROT_READ_DALI_LEVEL = 18;
    public static final int IO_PROT_READ_DALI_OCC = 19;
    public static final int IO_PROT_READ_DALI_LUX = 20;
    public static final int IO_PROT_READ_DALI_RCMD = 21;

    public static final int IO_PROT_START_INLINE = 23;
    public static final int IO_PROT_CONFIG_CHANNEL = 24;
    public static final int IO_PROT_READ_TERM_TYPE = 25;
    public static final int IO_PROT_PRIO_RELEASE = 26;
    public static final int IO_PROT_RAW_CMD = 27;
    public static final int IO_PROT_SERIAL_MODE = 28;
    public static final int IO_PROT_SERIAL_TX = 29;
    public static final int IO_PROT_SERIAL_RX = 30;

    public static final int IO_PROT_READ_SCA_CFG = 31;
    public static final int IO_PROT_WRITE_SCA_CFG = 32;

    public static final int IO_PROT_WRITE_AO_AMP = 33;
    public static final int IO_PROT_READ_AO_AMP = 34;

    public static final int IO_PROT_READ_AO_UNI = 35;

    public static final int IO_PROT_READ_TERM_TYPE_STRUCT = 36;
    public static final int IO_PROT_READ_STRUCT_TYPE_TERM = 37;

    public static final int IO_PROT_SET_BLOCK_MODE = 38;

    public static final int IO_PROT_DALI2_REQ = 39;
    public static final int IO_PROT_DALI2_EVENT = 40;

    /**
     * A change-of-value frame carries a read command plus 64. For example, 71 is 64 +
     * IO_PROT_READ_DI. ValletoScaIoMessageCov subtracts the 64 again.
     */
    public static final int IO_PROT_COV = 64;
    /**
     * Equals 64 + IO_PROT_SERIAL_RX (30), so the factory routes it to ValletoScaIoMessageCovRx
     * instead of ValletoScaIoMessageCov.
     */
    public static final int IO_PROT_COV_SERIAL_RX = 94;

    /**
     * The factory rejects any function byte above this value as a device error frame;
     * validateResponse also compares a request's own command against it.
     */
    public static final int IO_PROT_FUNC_ERROR = 128;



    /**
     * Header layout: 16-bit transaction id, the two magic bytes 'i' and 'o', then a 16-bit length
     * that counts the bytes after the header; the function byte sits at offset 6.
     */
    public static final int IO_PROT_HEADER_SIZE = 6;
    public static final int IO_PROT_MAX_DATA_SIZE = 1024;

    /**
     * Maps a command code to its constant name for trace and exception text; change-of-value codes
     * (64 and up) and error codes are not listed, so getCmdName(71) gives "unknown(71)", which is
     * why the COV classes subtract 64 before calling it.
     */
    public static String getCmdName( int cmd_ )
    {
        switch( cmd_ ) {
            case IO_PROT_FUNC_NONE: return "IO_PROT_FUNC_NONE";
            case IO_PROT_WRITE_DO: return "IO_PROT_WRITE_DO";
            case IO_PROT_WRITE_AO_VOLT: return "IO_PROT_WRITE_AO_VOLT";
            case IO_PROT_WRITE_COUNT: return "IO_PROT_WRITE_COUNT";
            case IO_PROT_WRITE_DALI: return "IO_PROT_WRITE_DALI";
            case IO_PROT_CMD_DALI: return "IO_PROT_CMD_DALI";
            case IO_PROT_SCENE_DALI: return "IO_PROT_SCENE_DALI";
            case IO_PROT_READ_DI: return "IO_PROT_READ_DI";
            case IO_PROT_READ_DO: return "IO_PROT_READ_DO";
            case IO_PROT_READ_AI: return "IO_PROT_READ_AI";
            case IO_PROT_READ_AI_VOLT: return "IO_PROT_READ_AI_VOLT";
            case IO_PROT_READ_AI_AMP: return "IO_PROT_READ_AI_AMP";
            case IO_PROT_READ_AI_OHM: return "IO_PROT_READ_AI_OHM";
            case IO_PROT_READ_AI_TEMP: return "IO_PROT_READ_AI_TEMP";
            case IO_PROT_READ_AO_VOLT: return "IO_PROT_READ_AO_VOLT";
            case IO_PROT_READ_COUNTER: return "IO_PROT_READ_COUNTER";
            case IO_PROT_READ_TIME: return "IO_PROT_READ_TIME";
            case IO_PROT_READ_DALI_LEVEL: return "IO_PROT_READ_DALI_LEVEL";
            case IO_PROT_READ_DALI_OCC: return "IO_PROT_READ_DALI_OCC";
            case IO_PROT_READ_DALI_LUX: return "IO_PROT_READ_DALI_LUX";
            case IO_PROT_READ_DALI_RCMD: return "IO_PROT_READ_DALI_RCMD";
            case IO_PROT_START_INLINE: return "IO_PROT_START_INLINE";
            case IO_PROT_CONFIG_CHANNEL: return "IO_PROT_CONFIG_CHANNEL";
            case IO_PROT_READ_TERM_TYPE: return "IO_PROT_READ_TERM_TYPE";
            case IO_PROT_PRIO_RELEASE: return "IO_PROT_PRIO_RELEASE";
            case IO_PROT_RAW_CMD: return "IO_PROT_RAW_CMD";
            case IO_PROT_SERIAL_MODE: return "IO_PROT_SERIAL_MODE";
            case IO_PROT_SERIAL_TX: return "IO_PROT_SERIAL_TX";
            case IO_PROT_SERIAL_RX: return "IO_PROT_SERIAL_RX";
            case IO_PROT_READ_SCA_CFG: return "IO_PROT_READ_SCA_CFG";
            case IO_PROT_WRITE_SCA_CFG: return "IO_PROT_WRITE_SCA_CFG";
            case IO_PROT_WRITE_AO_AMP: return "IO_PROT_WRITE_AO_AMP";
            case IO_PROT_READ_AO_AMP: return "IO_PROT_READ_AO_AMP";
            case IO_PROT_READ_AO_UNI: return "IO_PROT_READ_AO_UNI";
            case IO_PROT_READ_TERM_TYPE_STRUCT: return "IO_PROT_READ_TERM_TYPE_STRUCT";
            case IO_PROT_READ_STRUCT_TYPE_TERM: return "IO_PROT_READ_STRUCT_TYPE_TERM";
            case IO_PROT_SET_BLOCK_MODE: return "IO_PROT_SET_BLOCK_MODE";
            case IO_PROT_DALI2_REQ: return "IO_PROT_DALI2_REQ";
            case IO_PROT_DALI2_EVENT: return "IO_PROT_DALI2_EVENT";

        }
        // Fallback for any code without a case, including the COV and error ranges.
        return "unknown(" + cmd_ + ")";
    }


//......................................................................................................................
// construct
//......................................................................................................................

    /**
     * Default constructor
     */
    public ValletoScaIoMessage()
    {
        // Used by the decoding subclasses: transactionId stays 0 until fromInputStream reads it,
        // and retry count and timeout keep the framework defaults.
        super();
    }

    /**
     * Constructor
     *
     * @param address  Message address
     */
    public ValletoScaIoMessage( BAddress address )
    {
        super( address );
        // The check runs only after the base constructor has already received the null address,
        // because super must be the first statement.
        if( address == null ) {
            throw new IllegalArgumentException( "address can't be 'null'" );
        }
        // Every outgoing request gets three retries and a response timeout of 2000; the response
        // classes override their own timeout with 2500.
        this.setRetryCount( 3 );
        this.setResponseTimeOut( 2000 );
        // Each new request object takes a fresh id; the counter's value is never reset apart from
        // the wrap below.
        this.transactionId = getTransactionId();
    }


//......................................................................................................................
// access
//......................................................................................................................

    public int getCmd()
    {
        return cmd;
    }




    /**
     * Increments first and then returns, so the first id after startup is 1; once the counter
     * reaches 0xFFFF it wraps to 0, giving 65534, 65535, 0, 1 and so on, which always fits the
     * 16-bit field written by writeUnsigned16.
     */
    private static synchronized int getTransactionId()
    {
        if( transactionIdLast >= 0xFFFF ) {
            transactionIdLast = 0;
        } else {
            transactionIdLast++;
        }
        return transactionIdLast;
    }

//......................................................................................................................
// traceable i/f
//......................................................................................................................

    public String toTraceString()
    {
        // Base trace shows the command as a number; the subclasses override this to show the name
        // from getCmdName.
        return "transaction=" + this.transactionId + " cmd=" + this.cmd;
    }

//......................................................................................................................
// NMessage
//......................................................................................................................

    /**
     * The tag to uniquely identify the message within the devices queue.
     */
    public Object getTag()
    {
        // The transaction id, boxed to an Integer; matching a response to its request relies on
        // the response having decoded the same 16-bit id from its frame.
        return transactionId;
    }

    /**
     * Checks validity of response for this request
     *
     * @param response  response message
     * @return 2 if this message's command is below the error function code, 1 otherwise
     * @throws Exception if there was an problem during validation
     */
    public int validateResponse( NMessage response ) throws Exception
    {
        // Looks only at this message's own command and never at the response argument, so every
        // request with a code below 128 returns 2 whatever the device answered.
        if( this.getCmd() < IO_PROT_FUNC_ERROR ) {
            return 2;
        }
        return 1;
    }




}
