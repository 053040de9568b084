/*
 * Describes a device matched by slice type 13 whatever channel count it reports, and offers three
 * leaves per channel for its 8 channels. Discovery fills one array in three blocks, Di, Count and
 * Time, and points on this device use BValletoScaIoProxyExt as their proxy extension.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device type matched by slice type 13 alone. Its points use BValletoScaIoProxyExt.
 */
@NiagaraType
public class BValletoScaIoDi8S0 extends BValletoScaIoDevice {

    /*-
    class BValletoScaIoDi8S0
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

    public static final Type TYPE = Sys.loadType(BValletoScaIoDi8S0.class);

    /* </editor-fold> */

    public static final int NUM_CHANNELS = 8;


    @Override
    public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) {
        // Three blocks of NUM_CHANNELS: indices 0 to 7 hold Di leaves, 8 to 15 Count, 16 to 23
        // Time; for example ch 2 in the second loop writes Count3 at index 10.
        BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS * 3];
        for (int ch = 0; ch < NUM_CHANNELS; ch++) {
            BValletoScaIoPointDiscoveryLeaf leaf = new BValletoScaIoPointDiscoveryLeaf();
            leaf.init(1, ch + 1, 0, "Di" + (ch + 1), 8);
            points[ch] = leaf;
        }
        for (int ch = 0; ch < NUM_CHANNELS; ch++) {
            BValletoScaIoPointDiscoveryLeaf leaf = new BValletoScaIoPointDiscoveryLeaf();
            // Count and Time leaves share the first argument 4 and differ from each other only in
            // the third argument, the name and the last argument.
            leaf.init(4, ch + 1, 4, "Count" + (ch + 1), 13);
            points[NUM_CHANNELS + ch] = leaf;
        }
        for (int ch = 0; ch < NUM_CHANNELS; ch++) {
            BValletoScaIoPointDiscoveryLeaf leaf = new BValletoScaIoPointDiscoveryLeaf();
            leaf.init(4, ch + 1, 5, "Time" + (ch + 1), 0);
            points[NUM_CHANNELS * 2 + ch] = leaf;
        }
        return points;
    }

    @Override
    public boolean checkSliceType(int sliceType, int numCh) {
        // The channel count is ignored here, unlike the Di devices.
        return sliceType == 13;
    }

    @Override
    public Type getProxyExtType() {
        return BValletoScaIoProxyExt.TYPE;
    }

}
