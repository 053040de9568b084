/*
 * Holds serial data received on a terminal, delivered as a change-of-value frame with function
 * byte 94. The factory builds it from the input stream, and the constructor decodes the frame
 * straight away. It can also be built directly from a terminal and a byte array, which leaves the
 * command, transaction id and error at 0. When decoding, it takes the payload size from the
 * frame's length field.
 */
package com.valleto.valletoScaIo.message;

import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.io.TypedInputStream;

import java.io.InputStream;

public class ValletoScaIoMessageCovRx extends ValletoScaIoMessage
{
    //......................................................................................................................
    // variables
    //......................................................................................................................
    protected int terminal = 0;
    protected long lError = 0L;
    /**
     * The constructor stores the given array reference as it is, and getData returns that same
     * reference.
     */
    protected byte[] data;

    //......................................................................................................................
    // access
    //......................................................................................................................
    public int getTerminal() { return terminal; }
    public long getError() { return lError; }
    public byte[] getData() { return data; }


    /**
     * Builds a message without a frame: cmd stays 0 (IO_PROT_FUNC_NONE) and transactionId stays 0.
     */
    public ValletoScaIoMessageCovRx( int terminal, byte[] data )
    {
        this.terminal = terminal;
        this.data = data;
        // Sets the error to 0 explicitly, although that is already the field's default.
        this.lError = 0;
    }

    public ValletoScaIoMessageCovRx( final TypedInputStream ti ) throws Exception
    {
        fromInputStream( ti );
    }



    //......................................................................................................................
    // NMessage
    //......................................................................................................................

    @Override
    public void fromInputStream( InputStream in ) throws Exception
    {
        TypedInputStream ti = (TypedInputStream)in;
        super.transactionId = ti.readUnsigned16();
        // Skips only the magic here, because the length that follows is needed to size the
        // payload.
        ti.skip( 2 );  // magic
        int len = ti.readUnsigned16();
        // 94 minus 64 gives 30, so cmd reports IO_PROT_SERIAL_RX.
        super.cmd = ti.readUnsigned8() - IO_PROT_COV;
        // Unlike ValletoScaIoMessageCov, no channel byte follows the terminal; the 32-bit error
        // comes right after it.
        terminal = ti.readUnsigned8();
        lError = ti.readUnsigned32();
        // The length also counts the command, terminal and error fields, which are 1 + 1 + 4 = 6
        // bytes and happen to equal IO_PROT_HEADER_SIZE; a length of 16 gives 10 data bytes.
        data = ti.readByteArray( len - IO_PROT_HEADER_SIZE );
    }


    //......................................................................................................................
    // traceable i/f
    //......................................................................................................................

    @Override
    public String toTraceString()
    {
        return new StringBuilder()
                .append( "COV RX: " )
                .append( "cmd=" ).append( getCmdName( cmd ) )
                .append( " terminal=" ).append( terminal )
                .append( " error=" ).append( BValletoScaIoProxyExt.getErrorText( (int)lError ))
                .append( " data len=" ).append( (data==null?0:data.length))
                .toString();
    }

}
