/*
 * Describes an output device with 4 channels, offering one discovery leaf per channel, matched
 * either by a type 9 slice reporting 4 channels or by any type 10 slice. Discovery yields the same
 * four Do leaves whichever type matched.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoDo4 extends BValletoScaIoDevice {

    /*-
    class BValletoScaIoDo4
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

    public static final Type TYPE = Sys.loadType(BValletoScaIoDo4.class);

    /* </editor-fold> */

    public static final int NUM_CHANNELS = 4;


    @Override
    public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) {
        // The loop writes each index once, so the array holds 4 leaves and no null slot.
        BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
        for (int ch = 0; ch < NUM_CHANNELS; ch++) {
            BValletoScaIoPointDiscoveryLeaf leaf = new BValletoScaIoPointDiscoveryLeaf();
            // Names and channel numbers start at 1, so ch 3 gives channel 4 named Do4; the last
            // argument is 9 even when the slice matched as type 10.
            leaf.init(3, ch + 1, 1, "Do" + (ch + 1), 9);
            points[ch] = leaf;
        }
        return points;
    }

    @Override
    public boolean checkSliceType(int sliceType, int numCh) {
        // Type 10 matches regardless of numCh; only type 9 needs a count of 4.
        return (sliceType == 9 && numCh == NUM_CHANNELS) ||
                sliceType == 10;
    }

}
