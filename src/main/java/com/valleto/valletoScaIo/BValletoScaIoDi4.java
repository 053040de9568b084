/*
 * Describes an input device matched when a slice reports type 8 with 4 channels, and offers one
 * discovery leaf per channel. Discovery and the slice check both read NUM_CHANNELS, so changing it
 * changes both the number of leaves and the channel count a slice must report.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoDi4 extends BValletoScaIoDevice {

    /*-
    class BValletoScaIoDi4
    {
    }
    -*/
    /* <editor-fold defaultstate="collapsed" desc="Ripper generated code: To edit, modify B2J file and re-rip."> */

    ////////////////////////////////////////////////////////////////
    // BObject
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BValletoScaIoDi4.class);

    /* </editor-fold> */

    public static final int NUM_CHANNELS = 4;


    @Override
    public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) {
        // The array is sized to NUM_CHANNELS and the loop writes each index once, so no slot is
        // left null.
        BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
        for (int ch = 0; ch < NUM_CHANNELS; ch++) {
            BValletoScaIoPointDiscoveryLeaf leaf = new BValletoScaIoPointDiscoveryLeaf();
            // Channels count from 1 in both the second argument and the name, so ch 0 gives
            // channel 1 named Di1 and ch 3 gives Di4; the last argument, 8, is the slice type
            // checkSliceType expects.
            leaf.init(1, ch + 1, 0, "Di" + (ch + 1), 8);
            points[ch] = leaf;
        }
        return points;
    }

    @Override
    public boolean checkSliceType(int sliceType, int numCh) {
        return sliceType == 8 && numCh == NUM_CHANNELS;
    }

}
