/*
 * Turns each received link frame into a typed message. It reads the function byte at offset 6,
 * rewinds, and hands the stream to the matching class, which decodes the frame from its
 * transaction id onward. Function bytes above 128 are reported as device errors. Bytes above 64
 * are change-of-value frames, and lower bytes are chosen by a switch with ValletoScaIoMessageResp
 * as the fallback. Any exception thrown while a message class decodes is wrapped with a dump of
 * the whole frame.
 */
package com.valleto.valletoScaIo.message;

import com.tridium.driver.util.DrByteArrayUtil;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.LinkMessage;
import com.tridium.ndriver.comm.NMessage;
import com.tridium.ndriver.io.TypedInputStream;

import javax.baja.io.BajaIOException;

public class ValletoScaIoMessageFactory implements IMessageFactory
{
    //......................................................................................................................
// construct
//......................................................................................................................

    /**
     * Constructor
     */
    public ValletoScaIoMessageFactory()
    {
    }


    public NMessage makeMessage( final LinkMessage lm ) throws Exception {
        final byte[] bytes = lm.getByteArray();
        // The stream covers the whole frame, from offset 0 to its full length.
        try( final TypedInputStream ti = new TypedInputStream( bytes, 0, bytes.length ) ) {
            // Peeks past the six header bytes to read the function byte.
            ti.skip( ValletoScaIoMessage.IO_PROT_HEADER_SIZE );
            int cmd = ti.readUnsigned8();
            // Rewinds to the start, because every message class reads the transaction id first.
            ti.reset();
            // Only codes strictly above 128 count as errors; 128 itself goes to the COV branch,
            // where 128 - 64 = 64 has no layout and ends as a decode error.
            if( cmd > ValletoScaIoMessage.IO_PROT_FUNC_ERROR ) {
                // the error data is the byte after the command
                ti.skip( ValletoScaIoMessage.IO_PROT_HEADER_SIZE + 1 );
                int data = ti.readUnsigned8();
                // Thrown outside the inner try, so it reaches the caller as is and is not
                // re-wrapped as a decode error.
                throw new BajaIOException( "fn error:\n" + cmd + ":" + data );
            } else {
                try {
                    // Every code from 65 to 127 is treated as change-of-value: 71 builds a
                    // ValletoScaIoMessageCov, and 94 builds a ValletoScaIoMessageCovRx.
                    if( cmd > ValletoScaIoMessage.IO_PROT_COV ) {
                        if( cmd == ValletoScaIoMessage.IO_PROT_COV_SERIAL_RX )
                            return new ValletoScaIoMessageCovRx( ti );
                        else
                            return new ValletoScaIoMessageCov( ti );
                    } else {
                        switch( cmd ) {
                            // Answers to the raw, serial and DALI2 requests built by
                            // ValletoScaIoMessageRawReq.
                            case ValletoScaIoMessage.IO_PROT_SERIAL_RX:
                            case ValletoScaIoMessage.IO_PROT_RAW_CMD:
                            case ValletoScaIoMessage.IO_PROT_SERIAL_TX:
                            case ValletoScaIoMessage.IO_PROT_DALI2_REQ:
                            {
                                return new ValletoScaIoMessageRawResp( ti );
                            }
                            case ValletoScaIoMessage.IO_PROT_READ_SCA_CFG:
                            case ValletoScaIoMessage.IO_PROT_WRITE_SCA_CFG:
                            {
                                return new ValletoScaIoMessageCfgResp( ti );
                            }
                            // An unsolicited DALI2 event, decoded without subtracting any offset.
                            case ValletoScaIoMessage.IO_PROT_DALI2_EVENT: {
                                return new ValletoScaIoMessageDali2Event( ti );
                            }
                            default: {
                                // Every other code up to 64 that has no case above goes to
                                // ValletoScaIoMessageResp.
                                return new ValletoScaIoMessageResp( ti );
                            }
                        }
                    }
                } catch( Exception e ) {
                    // Keeps the original exception as the cause and adds the full raw frame to the
                    // message.
                    throw new BajaIOException( "decode error:\n" + DrByteArrayUtil.toString( bytes ), e );
                }
            }
        }
    }

}
