/*
 * Decodes a reply frame laid out like the request: transaction id, two skipped magic bytes, a
 * 16-bit length, then command, terminal, channel and a 32-bit error code. The length decides
 * whether a value part follows, and the command byte decides its shape: one unsigned value, one
 * float, both, or an unsigned value with a float and a trailing structure string. Fields keep
 * their 0 or "" defaults for any part the reply leaves out, so callers always get a value. The
 * whole frame is read in the constructor.
 */
package com.valleto.valletoScaIo.message;

import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.io.TypedInputStream;

import java.io.InputStream;

/**
 * Reply to a ValletoScaIoMessageReq. The factory creates it for every command byte up to 64 that
 * has no class of its own.
 */
public class ValletoScaIoMessageResp extends ValletoScaIoMessage
{
//......................................................................................................................
// variables
//......................................................................................................................
    protected int terminal = 0;
    protected int channel = 0;
    protected long lError = 0L;
    protected long lValue = 0L;
    protected float fValue = 0f;
    protected String structure = "";

//......................................................................................................................
// access
//......................................................................................................................

    public long getError() { return lError; }
    public long getLValue() { return lValue; }
    /**
     * The float is widened to double, so 0.1f reads back as 0.10000000149011612.
     */
    public double getFValue() { return fValue; }
    /**
     * Never null: replies without a structure give "".
     */
    public String getStructure() { return structure; }

//......................................................................................................................
// construct
//......................................................................................................................

    /**
     * Constructor used to read incoming message
     *
     * @param ti  Input stream which holds the filtered data.
     * @throws Exception on i/o or decode error
     */
    public ValletoScaIoMessageResp( final TypedInputStream ti ) throws Exception
    {
        // Parsing happens at construction, so a short or bad frame throws from the constructor and
        // no message object is produced.
        fromInputStream( ti );
    }

//......................................................................................................................
// NMessage
//......................................................................................................................

    public void fromInputStream( InputStream in ) throws Exception
    {
        // Callers must pass a TypedInputStream; any other stream fails this cast.
        TypedInputStream ti = (TypedInputStream)in;
        super.transactionId = ti.readUnsigned16();
        ti.skip( 2 );  // magic
        int len = ti.readUnsigned16();
        super.cmd = ti.readUnsigned8();
        terminal = ti.readUnsigned8();
        channel = ti.readUnsigned8();
        // The error code is an unsigned 32-bit value held in a long, so codes above 2^31 stay
        // positive.
        lError = ti.readUnsigned32();
        // cmd, terminal, channel and the error code take 7 bytes; a reply that stops there (for
        // example an error reply) leaves the values at 0 and the structure at "".
        int left = len - 7;
        // For example, a READ_DI reply with len 11 leaves left = 4 and reads one unsigned value,
        // while a reply with len 7 stops here.
        if( left <= 0 ) return;

        switch( cmd ) {
            case IO_PROT_READ_DI:
            case IO_PROT_READ_DO:
            case IO_PROT_READ_COUNTER:
            case IO_PROT_READ_TIME:
            case IO_PROT_READ_DALI_RCMD:
            case IO_PROT_READ_DALI_OCC:
                lValue = ti.readUnsigned32();
                break;
            case IO_PROT_READ_AI_VOLT:
            case IO_PROT_READ_AO_VOLT:
            case IO_PROT_READ_AI_AMP:
            case IO_PROT_READ_AI_TEMP:
            case IO_PROT_READ_DALI_LEVEL:
            case IO_PROT_READ_AO_AMP:
            case IO_PROT_READ_DALI_LUX:
                fValue = ti.readFloat();
                break;
            // Analog input replies carry both a float and then an unsigned value, in that order.
            case IO_PROT_READ_AI:
                fValue = ti.readFloat();
                lValue = ti.readUnsigned32();
                break;
            case IO_PROT_READ_TERM_TYPE:
            case IO_PROT_READ_TERM_TYPE_STRUCT:
                // low word: slice type, high word: number of channels; then the structure
                lValue = ti.readUnsigned32();
                // The structure follows only when more than the 4-byte value is left: len 11 gives
                // left = 4 and no string, while len 12 or more reads one.
                if( left > 4 ) structure = ti.readString();
                break;
            case IO_PROT_READ_STRUCT_TYPE_TERM:
                // the float carries the terminal found at the structure, 0 when there is none
                lValue = ti.readUnsigned32();
                fValue = ti.readFloat();
                // Here the string needs more than 8 bytes left, past both the unsigned value and
                // the float.
                if( left > 8 ) structure = ti.readString();
                break;
            default:
                // Writes, configuration, restart, block and serial mode replies carry only the
                // error code.
                break;
        }
    }

    @Override
    public boolean isResponse()
    {
        // Always true: every frame decoded as this class is taken as a reply.
        return true;
    }

    @Override
    public int getResponseTimeOut()
    {
        // Fixed at 2500 ms like the raw and config replies.
        return 2500;
    }

//......................................................................................................................
// traceable i/f
//......................................................................................................................

    @Override
    public String toTraceString()
    {
        return new StringBuilder()
                .append( "RESP: " )
                .append( "transaction=" ).append( transactionId )
                .append( " cmd=" ).append( getCmdName( cmd ) )
                .append( " terminal=" ).append( terminal )
                .append( " channel=" ).append( channel )
                .append( " error=" ).append( BValletoScaIoProxyExt.getErrorText( (int)lError ) )
                .append( " value=" ).append( fValue ).append( " / " ).append( lValue )
                .append( " structure=" ).append( structure )
                .toString();
    }
}
