/*
 * Decodes an unsolicited change-of-value frame; the factory picks this class for any function byte
 * above 64 except 94. The function byte minus 64 gives the read command it reports. The terminal,
 * channel and 32-bit error come next, then a value whose layout depends on that command. The
 * fields a layout does not include keep their default of 0. An unlisted command throws, and the
 * factory wraps that as a decode error.
 */
package com.valleto.valletoScaIo.message;

import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.io.TypedInputStream;

import java.io.InputStream;

import javax.baja.io.BajaIOException;

public class ValletoScaIoMessageCov extends ValletoScaIoMessage
{
    //......................................................................................................................
    // variables
    //......................................................................................................................
    protected int terminal = 0;
    /**
     * Read as an unsigned byte, so the range is 0 to 255.
     */
    protected int channel = 0;
    protected long lError = 0L;
    /**
     * Stored as a float and widened to double by getFValue.
     */
    protected float fValue = 0f;
    protected long lValue = 0L;
    /**
     * Only DALI lux and occupancy frames fill this; it stays 0 for every other command.
     */
    protected long lHold = 0L;

    //......................................................................................................................
    // access
    //......................................................................................................................
    public int getTerminal() { return terminal; }
    public int get0Channel() { return channel; }
    public long getError() { return lError; }
    public double getFValue() { return fValue; }
    public long getLValue() { return lValue; }
    public long getHold() { return lHold; }


    /**
     * Decodes right away, using the no-arg base constructor, so retry and timeout keep the
     * framework defaults.
     */
    public ValletoScaIoMessageCov( final TypedInputStream ti ) throws Exception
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
        // Skips the 'i','o' magic and the length; each value has a fixed size here, so the length
        // is not needed.
        ti.skip( 2 + 2 );  // magic and length
        // Removes the COV offset: byte 71 gives 7 (READ_DI) and byte 73 gives 9 (READ_AI), so the
        // switch and getCmdName can use the plain read codes.
        super.cmd = ti.readUnsigned8() - IO_PROT_COV;
        terminal = ti.readUnsigned8();
        channel = ti.readUnsigned8();
        // The error comes before the value for every command, so it is always filled.
        lError = ti.readUnsigned32();

        switch( cmd ) {
            // Commands whose value is one unsigned 32-bit integer, stored in lValue.
            case IO_PROT_READ_DI:
            case IO_PROT_READ_DO:
            case IO_PROT_READ_COUNTER:
            case IO_PROT_READ_TIME:
            case IO_PROT_READ_DALI_RCMD:
                lValue = ti.readUnsigned32();
                break;
            // Commands whose value is one float, stored in fValue.
            case IO_PROT_READ_AI_VOLT:
            case IO_PROT_READ_AO_VOLT:
            case IO_PROT_READ_AI_AMP:
            case IO_PROT_READ_AI_OHM:
            case IO_PROT_READ_AI_TEMP:
            case IO_PROT_READ_DALI_LEVEL:
            case IO_PROT_READ_AO_AMP:
                fValue = ti.readFloat();
                break;
            // Generic analog reads carry a float followed by a 32-bit integer, so both fValue and
            // lValue are filled.
            case IO_PROT_READ_AI:
            case IO_PROT_READ_AO_UNI:
                fValue = ti.readFloat();
                lValue = ti.readUnsigned32();
                break;
            // Lux carries a float and then a 32-bit hold field.
            case IO_PROT_READ_DALI_LUX:
                fValue = ti.readFloat();
                lHold = ti.readUnsigned32();
                break;
            // Occupancy carries two integers: the state in lValue and the hold in lHold.
            case IO_PROT_READ_DALI_OCC:
                lValue = ti.readUnsigned32();
                lHold = ti.readUnsigned32();
                break;

            default: {
                // For example byte 65 gives 1 (WRITE_DO), which has no layout here and lands in
                // this branch.
                throw new BajaIOException( "Unknown/Unsupported msg cmd " + getCmdName( cmd ) + " [" + cmd + "]" );
            }
        }
    }


    //......................................................................................................................
    // traceable i/f
    //......................................................................................................................

    @Override
    public String toTraceString()
    {
        // The trace leaves out the transaction id and lHold, and shows fValue and lValue side by
        // side whatever the command.
        return new StringBuilder()
                .append( "COV: " )
                .append( "cmd=" ).append( getCmdName( cmd ) )
                .append( " terminal=" ).append( terminal )
                .append( " channel " ).append( channel )
                .append( " error " ).append( BValletoScaIoProxyExt.getErrorText( (int)lError ))
                .append( " value " ).append( fValue ).append( " / " ).append( lValue )
                .toString();
    }

}
