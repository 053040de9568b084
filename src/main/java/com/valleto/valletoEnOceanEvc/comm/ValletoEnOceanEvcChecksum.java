package com.valleto.valletoEnOceanEvc.comm;

/**
 * Sums telegram bytes modulo 256. The checksum byte sits at index 13, or at 24 for long messages;
 * optional data follows it.
 */
public class ValletoEnOceanEvcChecksum {
    
    public static final int MSG_TYPE_SEND = 0;    
    public static final int MSG_TYPE_RECIVE = 1;
    public static final int MSG_TYPE_TELEGRAM_MSC_VLD = 4;
    
    /**
     * Sums bytes 2 up to, but not including, the checksum byte and keeps the low 8 bits. For
     * example, a sum of 300 returns 44.
     */
    public int calcChecksum(byte[] buffer, boolean long_msg){
        int sumCalc = 0;
        int crcPos = 13;

        if(long_msg){                           //find crc byte
            crcPos = 24;
        }

        for(int d = 2; d < crcPos; d++)        //byte 2 after 0xA55A
            sumCalc = sumCalc + buffer[d];

        return sumCalc & 0xFF;
    }
    
    /**
     * Sums from two bytes after the checksum byte up to, but not including, the last byte. Returns
     * 0 when the buffer ends at or before the checksum position.
     */
    public int calcOptionalChecksum(byte[] buffer, boolean long_msg){
        int crcPos = 13;
        int optionalCrc = 0;

        if(long_msg){                           //find crc byte
            crcPos = 24;
        }

        if(buffer.length > crcPos)
            for(int d = crcPos + 2; d < buffer.length - 1; d++)
                optionalCrc = optionalCrc + buffer[d];

        return optionalCrc & 0xFF;
    }
    
    /**
     * Send frames skip the two header bytes; receive frames sum from byte 0. Any other msg_type
     * also starts at 0, with the optional data starting right at crcPos. buffer_size is the frame
     * length, not the array length.
     */
    public boolean doChecksum(byte buffer[], int msg_type, boolean long_msg, int buffer_size){
        int sumCalc = 0;
        int sumCalcOpt = 0;
        int sumRead = 0;
        int sumReadOpt = 0;
        int preOffset = 0;
        int optOffset = 0;
        int crcPos = 13;

        if(msg_type == MSG_TYPE_SEND){
            preOffset = 2;
            optOffset = 2;
        }
        else if(msg_type == MSG_TYPE_RECIVE){
            preOffset = 0;
            optOffset = 1;
        }
        if(long_msg)
            crcPos = 24;

        
        // The counter is a byte, so indices beyond 127 would wrap negative.
        for (byte d = (byte)preOffset; d < crcPos; d++) //sum all bytes before the crc byte
            sumCalc = sumCalc + buffer[d];             
        // Java bytes are signed, so the sum can be negative. Masking still yields the sum modulo
        // 256; for example, -1 becomes 255.
        sumCalc = sumCalc & 0xFF;                       //sumCalc is an unsigned byte
        
        sumRead = (buffer[crcPos] & 0xFF);              //read crc byte, suppress Java signedness

        if(buffer_size > crcPos + 2){                            //buffer_size == crcPos + 2 ( crc byte + end byte )
            for(byte d = (byte)(crcPos + optOffset); d < buffer_size - 1; d++)              //optional data must be in the list between crc byte and end byte
                sumCalcOpt = sumCalcOpt + buffer[d];
            sumCalcOpt = sumCalcOpt & 0xFF;
            sumReadOpt = buffer[buffer_size - 1] & 0xFF;     //optional checksum is the last byte
        }

        int res = sumCalc - sumRead;                     //check if sums are similar
        
        if(res == 0){                               //if 0, then correct sums and message
            // The optional comparison runs whenever the frame carries the optional block.
            if(buffer_size > crcPos + 2){  //check on optional data if present
                return sumCalcOpt - sumReadOpt == 0;
            }
            return  true;
            }
        else                                        //if not 0, then checksum was calculated wrong or data was corrupted
            return false;
    }
}
