/*
 * Decodes the device's answers to raw, serial receive, serial transmit and DALI2 requests; the
 * factory routes function bytes 27, 29, 30 and 39 here. The constructor reads the header and keeps
 * the length field, then the command and a 32-bit error. After that it reads a data block sized
 * from the length, when the command carries one. The class is marked as a response, with a 2500
 * timeout.
 */
package com.valleto.valletoScaIo.message;

import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.driver.util.DrByteArrayUtil;
import com.tridium.ndriver.io.TypedInputStream;

import java.io.InputStream;

import javax.baja.io.BajaIOException;

public class ValletoScaIoMessageRawResp extends ValletoScaIoMessage
{
//......................................................................................................................
// variables
//......................................................................................................................
    protected long lError = 0L;
    /**
     * Stays null for serial transmit answers, and for DALI2 answers whose length is 5 or less.
     */
    protected byte[] data;

//......................................................................................................................
// access
//......................................................................................................................

    public long getError() { return lError; }

    public byte[] getData() { return data; }
//......................................................................................................................
// construct
//......................................................................................................................

    /**
     * Constructor used to read incoming message
     *
     * @param ti  Input stream which holds the filtered data.
     * @throws Exception on i/o or decode error
     */
    public ValletoScaIoMessageRawResp( final TypedInputStream ti ) throws Exception
    {
        // Decodes at construction; a failure propagates and the factory wraps it as a decode
        // error.
        fromInputStream( ti );
    }


//......................................................................................................................
// NMessage
//......................................................................................................................

    public void fromInputStream( InputStream in ) throws Exception
    {
        TypedInputStream ti = (TypedInputStream)in;
        super.transactionId = ti.readUnsigned16();
        ti.skip( 2 );  // magic
        // Kept to work out how many data bytes follow the command and error fields.
        int len = ti.readUnsigned16();
        super.cmd = ti.readUnsigned8();

        switch( cmd ) {
            case IO_PROT_RAW_CMD:
            case IO_PROT_SERIAL_RX: {
                this.lError = ti.readUnsigned32();
                // The length counts the command byte (1) and the error (4) before the data: a
                // length of 9 gives 4 data bytes.
                this.data = ti.readByteArray( len - 4 - 1 );
                break;
            }
            // A serial transmit answer carries only the error code.
            case IO_PROT_SERIAL_TX: {
                this.lError = ti.readUnsigned32();
                break;
            }
            case IO_PROT_DALI2_REQ: {
                this.lError = ti.readUnsigned32();
                // Data is read only when the length goes beyond the 5 bytes of command and error,
                // so a bare acknowledgement leaves data null.
                if( len > 5 ) {
                    this.data = ti.readByteArray( len - 4 - 1 );
                }
                break;
            }
            default: {
                // Reached only for codes the factory does not send here, or when this class is
                // built directly.
                throw new BajaIOException( "Unknown/Unsupported msg cmd " + getCmdName( cmd ) + " [" + cmd + "]" );
            }
        }
    }

    @Override
    public boolean isResponse()
    {
        return true;
    }

    /**
     * Response timeout of 2500, the same value as the config response.
     */
    @Override
    public int getResponseTimeOut()
    {
        return 2500;
    }

//......................................................................................................................
// traceable i/f
//......................................................................................................................

    @Override
    public String toTraceString()
    {
        return new StringBuilder()
                .append( "RAW RESP: " )
                .append( "transaction=" ).append( transactionId )
                .append( " cmd=" ).append( getCmdName( cmd ) )
                .append( " error=" ).append( BValletoScaIoProxyExt.getErrorText( (int)lError ) )
                .append( " data=" ).append( ( data == null ? "none" : DrByteArrayUtil.toString( data ) ) )
                .toString();
    }
}
