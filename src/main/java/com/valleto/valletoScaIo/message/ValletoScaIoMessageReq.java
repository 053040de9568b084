/*
 * Encodes one request to the I/O server as a frame: a 16-bit transaction id, the bytes 'i' and
 * 'o', a 16-bit length, and then the body whose size that length counts. Channel commands all
 * share one fixed 23-byte body, while the structure query sends the terminal and a string instead.
 * The frame is assembled in a TypedOutputStream and copied to the output only once the command is
 * known, so an unsupported command throws before any byte reaches the line. toTraceString picks
 * its format by whether a structure was given.
 */
package com.valleto.valletoScaIo.message;

import com.tridium.ndriver.datatypes.BAddress;
import com.tridium.ndriver.io.TypedOutputStream;

import java.io.OutputStream;

import javax.baja.io.BajaIOException;

/**
 * Request to one channel of one terminal: reads, writes, channel configuration, terminal queries,
 * block mode, restart and serial mode. The reply is a ValletoScaIoMessageResp.
 */
public class ValletoScaIoMessageReq extends ValletoScaIoMessage
{
//......................................................................................................................
// variables
//......................................................................................................................
    protected final int terminal;
    protected final int channel;
    /**
     * Change-of-value lifetime in ms (reads send the poll period plus 1000 ms), 0 otherwise.
     */
    protected final int covTime;
    /**
     * Minimum time in ms between two change-of-value frames of this channel, 0 otherwise.
     */
    protected final int minSendTime;
    /**
     * Only the low 32 bits reach the wire: 0x100000005 goes out as 5, and -1 goes out as
     * 0xFFFFFFFF.
     */
    protected final long lValue;
    /**
     * Narrowed to float before sending, so 0.1 goes out as the nearest float, about 0.100000001.
     */
    protected final double fValue;
    /**
     * Hold time in seconds of DALI occupancy and brightness sensors, 0 otherwise.
     */
    protected final int hold;
    /**
     * Only set for IO_PROT_READ_STRUCT_TYPE_TERM.
     */
    protected final String structure;

//......................................................................................................................
// construct
//......................................................................................................................
    /**
     * Constructor
     *
     * @param address      Message address
     * @param terminal     Terminal number (0 = the I/O server itself)
     * @param channel      Channel as sent on the wire
     * @param covTime      Change-of-value lifetime in ms
     * @param minSendTime  Minimum change-of-value interval in ms
     * @param lValue       Integer value
     * @param fValue       Float value
     * @param cmd          Command code
     */
    public ValletoScaIoMessageReq( BAddress address, int terminal, int channel, int covTime, int minSendTime, long lValue, double fValue, int cmd )
    {
        // Channel requests built without a hold time send 0 in the hold field.
        this( address, terminal, channel, covTime, minSendTime, lValue, fValue, cmd, 0 );
    }

    /**
     * Constructor with the hold time of DALI sensors
     *
     * @param hold  Hold time in seconds
     */
    public ValletoScaIoMessageReq( BAddress address, int terminal, int channel, int covTime, int minSendTime, long lValue, double fValue, int cmd, int hold )
    {
        super( address );
        this.terminal = terminal;
        this.channel = channel;
        this.covTime = covTime;
        this.minSendTime = minSendTime;
        this.lValue = lValue;
        this.fValue = fValue;
        this.cmd = cmd;
        this.hold = hold;
        // A null structure marks a channel request; toTraceString relies on it to print the
        // channel and values instead.
        this.structure = null;
    }

    /**
     * Constructor for the structure query (IO_PROT_READ_STRUCT_TYPE_TERM)
     *
     * @param address    Message address
     * @param terminal   Terminal number
     * @param structure  Structure to look up
     * @param cmd        Command code
     */
    public ValletoScaIoMessageReq( BAddress address, int terminal, String structure, int cmd )
    {
        super( address );
        this.terminal = terminal;
        this.channel = 0;
        this.covTime = 0;
        this.minSendTime = 0;
        this.lValue = 0L;
        this.fValue = 0d;
        this.cmd = cmd;
        this.hold = 0;
        // The structure must not be null here, because toOutputStream takes its length.
        this.structure = structure;
    }

//......................................................................................................................
// NMessage
//......................................................................................................................

    public boolean toOutputStream( OutputStream out ) throws Exception
    {
        // The try-with-resources closes the buffer stream after its bytes are copied out, and also
        // when the command throws.
        try( final TypedOutputStream to = new TypedOutputStream() ) {
            // writing header
            to.writeUnsigned16( this.transactionId );
            to.writeUnsigned8( 'i' );
            to.writeUnsigned8( 'o' );
            switch ( cmd ) {
                case IO_PROT_WRITE_DO:
                case IO_PROT_WRITE_AO_VOLT:
                case IO_PROT_WRITE_COUNT:
                case IO_PROT_WRITE_DALI:
                case IO_PROT_CMD_DALI:
                case IO_PROT_READ_DI:
                case IO_PROT_READ_DO:
                case IO_PROT_READ_AI:
                case IO_PROT_READ_AI_VOLT:
                case IO_PROT_READ_AI_AMP:
                case IO_PROT_READ_AI_TEMP:
                case IO_PROT_READ_AO_VOLT:
                case IO_PROT_READ_COUNTER:
                case IO_PROT_READ_TIME:
                case IO_PROT_READ_DALI_LEVEL:
                case IO_PROT_READ_DALI_OCC:
                case IO_PROT_READ_DALI_LUX:
                case IO_PROT_READ_DALI_RCMD:
                case IO_PROT_START_INLINE:
                case IO_PROT_CONFIG_CHANNEL:
                case IO_PROT_READ_TERM_TYPE:
                case IO_PROT_PRIO_RELEASE:
                case IO_PROT_SERIAL_MODE:
                case IO_PROT_WRITE_AO_AMP:
                case IO_PROT_READ_AO_AMP:
                case IO_PROT_READ_TERM_TYPE_STRUCT:
                case IO_PROT_SET_BLOCK_MODE:
                    // cmd, terminal, channel, five 32-bit fields: 3 + 5 * 4 = 23
                    to.writeUnsigned16( 23 );
                    to.writeUnsigned8( cmd );
                    to.writeUnsigned8( terminal );
                    to.writeUnsigned8( channel );
                    // The int fields are masked to their 32-bit pattern, so a negative covTime or
                    // hold is sent as its two's complement, for example -1 as 0xFFFFFFFF.
                    to.writeUnsigned32( covTime & 0xFFFFFFFFL );
                    to.writeUnsigned32( minSendTime & 0xFFFFFFFFL );
                    to.writeUnsigned32( lValue & 0xFFFFFFFFL );
                    // IEEE-754 single precision, big-endian like every other field
                    to.writeUnsigned32( Float.floatToIntBits( (float)fValue ) & 0xFFFFFFFFL );
                    to.writeUnsigned32( hold & 0xFFFFFFFFL );
                    break;
                case IO_PROT_READ_STRUCT_TYPE_TERM:
                    // cmd, terminal, a zero channel byte and the structure string with its end byte
                    to.writeUnsigned16( structure.length() + 1 + 3 );
                    to.writeUnsigned8( cmd );
                    to.writeUnsigned8( terminal );
                    to.writeUnsigned8( 0 );
                    to.writeString( structure );
                    break;
                default:
                    // getCmdName gives a readable name and the number is added in brackets, so
                    // even a code without a name can be traced.
                    throw new BajaIOException( "Unknown/Unsupported msg cmd " + getCmdName( cmd ) + " [" + cmd + "]" );
            }
            out.write( to.toByteArray() );
        }
        // The flush runs only after a successful write; a throw skips it.
        out.flush();
        return false;
    }

//......................................................................................................................
// traceable i/f
//......................................................................................................................
    @Override
    public String toTraceString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append( "REQ: " )
                .append( "transaction=" ).append( transactionId )
                .append( " cmd=" ).append( getCmdName( cmd ) )
                .append( " terminal=" ).append( terminal );
        if( structure != null )
            sb.append( " structure=" ).append( structure );
        else
            sb.append( " channel=" ).append( channel )
                    .append( " lValue=" ).append( lValue )
                    .append( " fValue=" ).append( fValue )
                    .append( " hold=" ).append( hold );
        return sb.toString();
    }
}
