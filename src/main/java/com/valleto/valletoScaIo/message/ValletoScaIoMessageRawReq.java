/*
 * Encodes the requests that carry a terminal number and raw bytes: raw command, serial transmit,
 * serial receive poll and DALI2 request. One constructor takes a data array and rejects null; the
 * other uses an empty array, so data is never null afterwards. toOutputStream writes the header,
 * then a length, the command, the terminal and a body whose layout depends on the command. An
 * unsupported command is only rejected at send time. ValletoScaIoMessageRawResp decodes the
 * matching answers.
 */
package com.valleto.valletoScaIo.message;

import com.tridium.driver.util.DrByteArrayUtil;
import com.tridium.ndriver.datatypes.BAddress;
import com.tridium.ndriver.io.TypedOutputStream;

import java.io.OutputStream;

import javax.baja.io.BajaIOException;

public class ValletoScaIoMessageRawReq extends ValletoScaIoMessage
{
//......................................................................................................................
// variables
//......................................................................................................................
    protected final int terminal;
    /**
     * Sent as is for raw, serial transmit and DALI2 requests; the serial receive poll ignores it.
     */
    protected final byte[] data;

//......................................................................................................................
// const
//......................................................................................................................
    public static final int MAX_RAW_DATA_LEN = 204;

//......................................................................................................................
// construct
//......................................................................................................................
    /**
     * Constructor
     *
     * @param address   Message address
     */
    public ValletoScaIoMessageRawReq( BAddress address, int terminal, int cmd, byte[] data )
    {
        // Takes a transaction id and the default retry count and timeout before the data check
        // runs.
        super( address );

        // Rejects null so that the data.length calls in toOutputStream are always valid.
        if( data == null ) {
            throw new IllegalArgumentException( "data is null" );
        }
        // Neither terminal nor cmd is range-checked here; the terminal is written as one unsigned
        // byte.
        this.terminal = terminal;
        this.cmd = cmd;
        this.data = data;
    }

//......................................................................................................................
// construct
//......................................................................................................................
    /**
     * Constructor
     *
     * @param address   Message address
     */
    public ValletoScaIoMessageRawReq( BAddress address, int terminal, int cmd )
    {
        // For requests with no body, such as the serial receive poll; with IO_PROT_RAW_CMD it
        // sends a length of 2 and nothing after the terminal.
        super( address );
        this.terminal = terminal;
        this.cmd = cmd;
        // An empty array instead of null, so data.length gives 0 when the frame is encoded.
        this.data = new byte[ 0 ];
    }


//......................................................................................................................
// NMessage
//......................................................................................................................

    public boolean toOutputStream( OutputStream out ) throws Exception
    {
        try( final TypedOutputStream to = new TypedOutputStream() ) {
            // writing header
            to.writeUnsigned16( this.transactionId );
            // The same 'i','o' magic as every other frame.
            to.writeUnsigned8( 'i' );
            to.writeUnsigned8( 'o' );
            switch ( cmd ) {
                case IO_PROT_RAW_CMD:
                case IO_PROT_SERIAL_TX:
                    // The length counts the command and terminal bytes plus the data: 5 data bytes
                    // give 7.
                    to.writeUnsigned16( data.length + 2 );
                    to.writeUnsigned8( cmd );
                    to.writeUnsigned8( terminal );
                    to.writeByteArray( data );
                    break;
                case IO_PROT_SERIAL_RX:
                    // Fixed length 10: the command, the terminal and two 32-bit values (1 + 1 + 4
                    // + 4).
                    to.writeUnsigned16( 10 );
                    to.writeUnsigned8( cmd );
                    to.writeUnsigned8( terminal );
                    // Both 32-bit values are fixed constants; any data passed to the constructor
                    // is not sent for this command.
                    to.writeUnsigned32( 1500L );
                    to.writeUnsigned32( 250L );
                    break;
                case IO_PROT_DALI2_REQ:
                    // The length counts the command, terminal and an extra zero byte plus the
                    // data: 2 data bytes give 5.
                    to.writeUnsigned16( data.length + 3 );
                    to.writeUnsigned8( cmd );
                    to.writeUnsigned8( terminal );
                    // A zero byte between the terminal and the data, in the same slot the config
                    // request fills with zero.
                    to.writeUnsigned8( 0 );
                    to.writeByteArray( data );
                    break;
                default:
                    // Thrown before anything reaches out, because the frame is only written after
                    // the switch.
                    throw new BajaIOException( "Unknown/Unsupported msg cmd " + getCmdName( cmd ) + " [" + cmd + "]" );
            }
            // writing data end
            out.write( to.toByteArray() );
        }
        out.flush();
        return false;
    }

//......................................................................................................................
// traceable i/f
//......................................................................................................................
    @Override
    public String toTraceString()
    {
        return new StringBuilder()
                .append( "RAW REQ: " )
                .append( "transaction=" ).append( transactionId )
                .append( " cmd=" ).append( getCmdName( cmd ) )
                .append( " terminal=" ).append( terminal )
                .append( " data=" ).append( ( data == null ? "none" : DrByteArrayUtil.toString( data ) ) )
                .toString();
    }
}
