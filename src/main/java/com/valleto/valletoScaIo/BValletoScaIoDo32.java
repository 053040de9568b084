/*
 * Describes an output device matched when a slice reports type 9 with 32 channels, and offers one
 * discovery leaf per channel. Discovery and the slice check both read NUM_CHANNELS, so changing it
 * changes both the leaf count and the count a slice must report.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoDo32 extends BValletoScaIoDevice {

    /*-
    class BValletoScaIoDo32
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

    public static final Type TYPE = Sys.loadType(BValletoScaIoDo32.class);

    /* </editor-fold> */

    public static final int NUM_CHANNELS = 32;


    @Override
    public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) {
        // The loop writes each index once, so the array holds 32 leaves and no null slot.
        BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
        for (int ch = 0; ch < NUM_CHANNELS; ch++) {
            BValletoScaIoPointDiscoveryLeaf leaf = new BValletoScaIoPointDiscoveryLeaf();
            // Names and channel numbers start at 1, so ch 31 gives channel 32 named Do32; the last
            // argument, 9, is the type checkSliceType expects.
            leaf.init(3, ch + 1, 1, "Do" + (ch + 1), 9);
            points[ch] = leaf;
        }
        return points;
    }

    @Override
    public boolean checkSliceType(int sliceType, int numCh) {
        return sliceType == 9 && numCh == NUM_CHANNELS;
    }

}
