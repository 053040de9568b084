package com.valleto.valletoEnOceanEvc.utils;

import java.util.Arrays;
import java.util.StringTokenizer;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Generic class for the module
 */
public class ValletoEnOceanEvcUtils extends BComponent {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(ValletoEnOceanEvcUtils.class);

    /* ----------------------------------------------------------------
        Constants
    ---------------------------------------------------------------- */
    /**
     * Byte order used by bitCut:
     * BITCUT_FROM_0_TO_3 puts the most significant byte first,
     * BITCUT_FROM_3_TO_0 puts the least significant byte first.
     *
     * 0123
     * Datapacket [xx,xx,xx,xx] = 1234 1234 1234 1234
     */
    public static final boolean BITCUT_FROM_0_TO_3 = true;
    public static final boolean BITCUT_FROM_3_TO_0 = false;

    /* ----------------------------------------------------------------
        Methods
    ---------------------------------------------------------------- */

    /**
     * Builds a bit string from the bytes up to the -1 end marker, last byte first
     */
    public static String valuesToBinaryString(int[] data)
    {
        StringBuilder result = new StringBuilder();
        // The array must contain a -1 end marker; the loop has no other stop.
        for(int i=0; data[i] != -1; i++)
        {
            // Inserting at the front puts data[0] in the rightmost 8 bits. [0x01, 0x80, -1] gives
            // "1000000000000001".
            result.insert(0, String.format("%8s", Integer.toBinaryString(data[i])).replace(' ', '0'));
        }
        return result.toString();
    }

    /**
     * @return int value of the bit range in the bit string, 0 on error
     */
    public static int getBitRange(String binString, int offset, int size)
    {
        try
        {
            // Offset counts from the left of the string. An empty or out-of-range substring throws
            // and yields 0.
            return Integer.parseInt(binString.substring(offset, offset+size), 2);
        } catch (Exception e)
        {
            return 0;
        }
    }

    /**
     * Converte the string to an array of numeric values
     * @param input the input string in the format with 2 hex elements separated by split-character
     * @param numberOfBytes the number of bytes that needs to be converted
     * @return the array of converted hex values
     */
    public static int[] stringToNumeric(String input, int numberOfBytes)
    {
        int[] defaultArray;
        int[] exportArray = new int[numberOfBytes];
        int i =0;

        defaultArray = new int[numberOfBytes];
        Arrays.fill( defaultArray, 0 );

        // Any of these characters splits tokens, so "0A:FF" and "0A-FF" parse the same way.
        StringTokenizer tokenizer = new StringTokenizer(input, ".,:;-_ ");

        while(tokenizer.hasMoreElements())
        {
            try
            {
                // More tokens than numberOfBytes overflows the array and, like a non-hex token,
                // returns all zeros. Fewer tokens leave trailing zeros, so "0A:FF" with 3 gives
                // [10, 255, 0].
                exportArray[i] = Integer.parseInt(tokenizer.nextToken(), 16);
                i++;
            }
            catch(Exception e)
            {
                return defaultArray;
            }
        }
        return exportArray;
    }

    /**
     * Convertes an array of numeric values to string of hex-values separated by split-char
     * @param value the array with the numeric values
     * @param numberOfBytes how many bytes will be used
     * @param separator the separator
     * @return the string
     */
    public static String numericToString(int[] value, int numberOfBytes, String separator)
    {
        if(separator == null)
        {
            separator = ":";
        }

        StringBuilder output = new StringBuilder();

        for(int i = 0; i<numberOfBytes; i++)
        {
            try
            {
                // The mask maps negative values to 0..255. An array shorter than numberOfBytes
                // returns "". [10, 255], 2 and null give "0a:ff".
                output.append(String.format("%02x", value[i] & 0xff));

                if(i<numberOfBytes-1)
                {
                    output.append(separator);
                }
            }
            catch(Exception e)
            {
                return "";
            }
        }
        return output.toString();
    }

    /**
     * Scales a value according to the arguments
     * @param rangeMin the minimum of the range
     * @param rangeMax the maximum of the range
     * @param scaleMin the minimum scaled value
     * @param scaleMax the maximum scaled value
     * @param value the value that should match the range
     * @return the scaled value
     */
    public static double scaleValue(long rangeMin, long rangeMax, float scaleMin, float scaleMax, long value)
    {
        if(rangeMax == rangeMin)
        {
            return value;
        }
        else
        {
            // The float numerator makes this a float division, not integer division. Range 0..255
            // scaled to 0..100 turns 51 into 20.0.
            return scaleMin + ((scaleMax - scaleMin)/(rangeMax - rangeMin)) * (value - rangeMin);
        }
    }

    /**
     * Unscale the value from the scaled range back to the raw range, rounded
     *
     * @param rangeMin the minimum of the range
     * @param rangeMax the maximum of the range
     * @param scaleMin the minimum scaled value
     * @param scaleMax the maximum scaled value
     * @param value the value that should match the range
     * @return the raw value, 0 if the range is empty
     */
    public static int unscaleValue(long rangeMin, long rangeMax, float scaleMin, float scaleMax, double value)
    {
        if(rangeMax == rangeMin)
        {
            return 0;
        }
        else
        {
            // Adding 0.5 before the truncating cast rounds half up for non-negative results. 20.0
            // with the ranges above gives 51.
            return (int) (rangeMin + ((rangeMax - rangeMin)/(scaleMax - scaleMin)) * (value - scaleMin) + 0.5);
        }
    }

    /**
     * Bit ops
     * set bit and return a new int
     * @param flags the original flags
     * @param pos the position to set
     * @return the new bits
     */
    public static int setBit(int flags, int pos) {
        // Java uses only the low 5 bits of the shift count, so pos 32 acts as pos 0.
        return flags |= 1<<pos;
    }

    /**
     * reset bit at pos
     * @param flags the original flags
     * @param pos the position to clear
     * @return the new bits
     */
    public static int clearBit(int flags, int pos) {
        return flags &= ~(1<<pos);
    }

    /**
     * check if bit at pos is set
     * @param flags the original flags
     * @param pos the position to check
     * @return true if the bit is set
     */
    public static boolean isSet(int flags, int pos) {
        return (((flags>>pos)&1) != 0);
    }

    /* ----------------------------------------------------------------
        Bit utils
    ---------------------------------------------------------------- */

    /**
     * Sets a range of bits to int value
     * <br>
     * 0..255 fit into 8 bits
     */
    public static int setBitRange(int data, int offset, int size, int value)
    {
        // Offset counts from the most significant bit, so offset 0 and size 8 cover bits 31..24.
        // The value is expected to fit in size bits.
        for (int i = 32-offset-size; i < 32-offset; i++)
        {
            data = clearBit(data, i);
        }
        return data | value << 32-offset-size;
    }

    /**
     * @return int value of bit range
     */
    public static int getBitRange(int data, int offset, int size)
    {
        // Offset counts from the most significant bit. The & 255 keeps only 8 bits, so sizes above
        // 8 return just the low 8 bits of the field. For data 0xAB000000, offset 0 and size 8 give
        // 0xAB.
        int ret = (data >>> 32-offset-size) & 255;
        for (int i = 31; i >= size; i--)
        {
            ret = clearBit(ret, i);
        }
        return ret;
    }

    /**
     * Cuts an int to 4 bytes
     * direction is BITCUT_FROM_0_TO_3 or BITCUT_FROM_3_TO_0
     */
    public static int[] bitCut(int value, boolean direction)
    {
        int[] shifter;
        if(BITCUT_FROM_3_TO_0 == direction)
        {
            shifter = new int[]{0, 8, 16, 24};
        }
        else
        {
            shifter = new int[]{24, 16, 8, 0};
        }

        int[] output = new int[4];
        for(int i=0; i<4; i++)
        {
            // The & 255 keeps each element in 0..255. 0x12345678 with BITCUT_FROM_0_TO_3 gives
            // [0x12, 0x34, 0x56, 0x78].
            output[i] = (value >>> shifter[i]) & 255;
        }
        return output;
    }
}
