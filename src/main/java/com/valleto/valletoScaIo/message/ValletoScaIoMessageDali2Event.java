/*
 * Decodes a DALI2 event frame, function byte 40, into a terminal, a signed channel and the
 * remaining payload bytes; the frame has no error field. The command byte is stored as it is,
 * since 40 is below the COV offset. A second constructor builds an event directly from a terminal
 * and a payload, leaving the channel, command and transaction id at 0.
 */
package com.valleto.valletoScaIo.message;

import com.tridium.driver.util.DrByteArrayUtil;
import com.tridium.ndriver.io.TypedInputStream;

import java.io.InputStream;

public class ValletoScaIoMessageDali2Event extends ValletoScaIoMessage
{
    //......................................................................................................................
    // variables
    //......................................................................................................................

    protected int terminal = 0;
    /**
     * Read with readSigned8, so the range is -128 to 127.
     */
    protected int channel = 0;
    protected byte[] payload;

    //......................................................................................................................
    // access
    //......................................................................................................................

    public int getTerminal() { return terminal; }
    public int getChannel() { return channel; }
    public byte[] getPayload() { return payload; }

    /**
     * Creates an event for the given terminal and payload
     */
    public ValletoScaIoMessageDali2Event( int terminal, byte[] data )
    {
        this.terminal = terminal;
        this.payload = data;

    }

    /**
     * Creates an event by reading an incoming message
     */
    public ValletoScaIoMessageDali2Event( final TypedInputStream ti ) throws Exception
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
        // Skips only the magic, because the length is needed to size the payload.
        ti.skip( 2 );  // magic
        int len = ti.readUnsigned16();
        super.cmd = ti.readUnsigned8();
        terminal = ti.readUnsigned8();
        this.channel = ti.readSigned8();
        // The length counts the command, terminal and channel bytes, so 3 is subtracted: a length
        // of 7 leaves 4 payload bytes.
        payload = ti.readByteArray( len - 3 );
    }


    //......................................................................................................................
    // traceable i/f
    //......................................................................................................................

    @Override
    public String toTraceString()
    {
        return new StringBuilder()
                .append( "DALI2 EVENT: " )
                .append( "cmd=" ).append( getCmdName( cmd ) )
                .append( " terminal=" ).append( terminal )
                .append( " channel=" ).append( channel )
                .append( " data=" ).append( (payload==null?"none": DrByteArrayUtil.toString(payload)))
                .toString();
    }
}
