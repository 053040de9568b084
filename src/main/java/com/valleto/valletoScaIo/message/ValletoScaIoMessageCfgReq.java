/*
 * Encodes a configuration read or write request for a text key, with a value on writes. The
 * constructor takes a transaction id through the base class and rejects a null key or value, but
 * it accepts any command code. toOutputStream builds the whole frame in a TypedOutputStream and
 * passes it to the output in one write. A command other than 31 or 32 is only rejected when the
 * frame is sent.
 */
package com.valleto.valletoScaIo.message;

import com.tridium.ndriver.datatypes.BAddress;
import com.tridium.ndriver.io.TypedOutputStream;

import java.io.OutputStream;

import javax.baja.io.BajaIOException;

public class ValletoScaIoMessageCfgReq extends ValletoScaIoMessage
{
//......................................................................................................................
// variables
//......................................................................................................................
    protected final String key;
    /**
     * Required by the constructor even for a read, although only a write puts it into the frame.
     */
    protected final String value;

//......................................................................................................................
// const
//......................................................................................................................
    public static final int MAX_CFG_DATA_LEN = 204;

//......................................................................................................................
// construct
//......................................................................................................................
    /**
     * Constructor
     *
     * @param address   Message address
     * @param cmd       Config command (read or write)
     * @param key       Config key
     * @param value     Config value
     */
    public ValletoScaIoMessageCfgReq( BAddress address, int cmd, String key, String value )
    {
        super( address );

        // Runs after super(address), so a null address is reported before a null key or value.
        if( value == null || key == null ) {
            throw new IllegalArgumentException( "value|key is null" );
        }
        // Not checked here; an unsupported code fails only later in toOutputStream.
        this.cmd = cmd;
        this.key = key;
        this.value = value;
    }

//......................................................................................................................
// NMessage
//......................................................................................................................
    public boolean toOutputStream( OutputStream out ) throws Exception
    {
        try( final TypedOutputStream to = new TypedOutputStream() ) {
            // writing header
            to.writeUnsigned16( this.transactionId );
            // Magic bytes that every frame carries after the transaction id; the decoders skip
            // them.
            to.writeUnsigned8( 'i' );
            to.writeUnsigned8( 'o' );
            switch ( cmd ) {
                case IO_PROT_READ_SCA_CFG:
                    // The length counts the bytes after the header: key.length() plus 1 for the
                    // key string, plus 2 for the command byte and the zero byte. Key "abc" gives 3
                    // + 1 + 2 = 6.
                    to.writeUnsigned16( key.length() + 1 + 2 );
                    to.writeUnsigned8( cmd );
                    // A zero byte in the slot where raw requests put the terminal number.
                    to.writeUnsigned8( 0 );
                    to.writeString( key );
                    break;
                case IO_PROT_WRITE_SCA_CFG:
                    // Same layout as a read with the value string added: key "abc" and value "12"
                    // give 3 + 1 + 2 + 1 + 2 = 9.
                    to.writeUnsigned16( key.length() + 1 + value.length() + 1 + 2 );
                    to.writeUnsigned8( cmd );
                    to.writeUnsigned8( 0 );
                    to.writeString( key );
                    to.writeString( value );
                    break;
                default:
                    // Thrown before anything reaches out, because the buffered frame is only
                    // written after the switch.
                    throw new BajaIOException( "Unknown/Unsupported msg cmd " + getCmdName( cmd ) + " [" + cmd + "]" );
            }
            // The finished frame goes to the stream in a single write, so a partial frame is never
            // sent.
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
        StringBuilder sb = new StringBuilder();
        sb.append( "CFG REQ: " )
                .append( "transaction=" ).append( transactionId )
                .append( " cmd=" ).append( getCmdName( cmd ) )
                .append( " key=" ).append( key );
        // The value is shown only for a write, since a read request does not send it.
        if( cmd == IO_PROT_WRITE_SCA_CFG )
            sb.append( " value=" ).append( value );

        return sb.toString();
    }
}
