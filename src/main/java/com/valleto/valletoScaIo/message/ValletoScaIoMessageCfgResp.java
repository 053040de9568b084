/*
 * Decodes the device's answer to a configuration read or write; the factory creates it for
 * function bytes 31 and 32. The constructor decodes the whole frame straight away. A read answer
 * carries a 32-bit error code followed by a string, and a write answer carries only the error
 * code. Any other function byte throws, which the factory wraps as a decode error.
 */
package com.valleto.valletoScaIo.message;

import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.io.TypedInputStream;

import java.io.InputStream;

import javax.baja.io.BajaIOException;

public class ValletoScaIoMessageCfgResp extends ValletoScaIoMessage
{
//......................................................................................................................
// variables
//......................................................................................................................
    protected long lError = 0L;
    /**
     * Stays null for write answers, since only read answers carry a string.
     */
    protected String value;

//......................................................................................................................
// access
//......................................................................................................................

    public long getError() { return lError; }
    public String getValue() { return value; }

//......................................................................................................................
// construct
//......................................................................................................................

    /**
     * Constructor used to read incoming message
     *
     * @param ti  Input stream which holds the filtered data.
     * @throws Exception on i/o or decode error
     */
    public ValletoScaIoMessageCfgResp( final TypedInputStream ti ) throws Exception
    {
        // Decoding happens in the constructor, so an exception here means no object is built; the
        // factory catches it and adds a dump of the raw frame.
        fromInputStream( ti );
    }


//......................................................................................................................
// NMessage
//......................................................................................................................

    public void fromInputStream( InputStream in ) throws Exception
    {
        TypedInputStream ti = (TypedInputStream)in;
        // Read from the frame so that getTag matches the tag of the request that carried this id.
        super.transactionId = ti.readUnsigned16();
        // Skips the 'i','o' magic and the 16-bit length; the length is not used, because each
        // field here is read by its own type.
        ti.skip( 2 +2 );  // magic and length
        // Unlike the request, no zero byte follows the command: the 32-bit error comes right after
        // it.
        super.cmd = ti.readUnsigned8();

        switch( cmd ) {
            case IO_PROT_READ_SCA_CFG:
                // The error is read before the value, matching the order in the frame.
                this.lError = ti.readUnsigned32();
                this.value = ti.readString();
                break;
            case IO_PROT_WRITE_SCA_CFG:
                this.lError = ti.readUnsigned32();
                break;
            default: {
                // Should not occur for frames from the factory, which only sends codes 31 and 32
                // here, but it guards direct callers.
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
     * Marks this class as a response to a pending request, not an unsolicited message.
     */
    @Override
    public int getResponseTimeOut()
    {
        // Response timeout of 2500, larger than the 2000 the base constructor sets on requests.
        return 2500;
    }

//......................................................................................................................
// traceable i/f
//......................................................................................................................

    @Override
    public String toTraceString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append( "CFG RESP: " )
                .append( "transaction=" ).append( transactionId )
                .append( " cmd=" ).append( getCmdName( cmd ) )
                .append( " error=" ).append( BValletoScaIoProxyExt.getErrorText( (int)lError ) );
        // The value is shown only for reads, since it is null after a write answer.
        if( cmd == IO_PROT_READ_SCA_CFG )
            sb.append( " value=" ).append( value );

        return sb.toString();
    }

}
