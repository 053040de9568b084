/*
 * Describes an output device with one channel, discovered as a single leaf named Do1, and matched
 * when a slice reports type 9 with a channel count of 2.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoDo1 extends BValletoScaIoDevice {

    /*-
    class BValletoScaIoDo1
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

    public static final Type TYPE = Sys.loadType(BValletoScaIoDo1.class);

    /* </editor-fold> */

    public static final int NUM_CHANNELS = 1;


    @Override
    public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) {
        BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
        for (int ch = 0; ch < NUM_CHANNELS; ch++) {
            BValletoScaIoPointDiscoveryLeaf leaf = new BValletoScaIoPointDiscoveryLeaf();
            // Output leaves pass 3 and 1 where input leaves pass 1 and 0, and end with 9, the
            // slice type checkSliceType expects.
            leaf.init(3, ch + 1, 1, "Do" + (ch + 1), 9);
            points[ch] = leaf;
        }
        return points;
    }

    @Override
    public boolean checkSliceType(int sliceType, int numCh) {
        // The expected count is NUM_CHANNELS + 1, that is 2, so a type 9 slice reporting one
        // channel does not match this class.
        return sliceType == 9 && numCh == NUM_CHANNELS + 1;
    }

}
