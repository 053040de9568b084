/*
 * Describes a device with two channels for point discovery. It offers one discovery leaf per
 * channel, accepts only slice type 4, and names the leaf and proxy extension types used for its
 * points.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafT;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExtAiT;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BValletoScaIoTemp2 extends BValletoScaIoDevice
{
    /* ---------------------------------------------------------------- */
    /* Module */
    /* ---------------------------------------------------------------- */
    
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BValletoScaIoTemp2.class);
    
    public static final int NUM_CHANNELS = 2;
    
    /* ---------------------------------------------------------------- */
    /* Methods */
    /* ---------------------------------------------------------------- */
    
    public BINDiscoveryObject[] getDiscoveryObjects (BNDiscoveryPreferences prefs)
    {
    	BINDiscoveryObject[] points = new BINDiscoveryObject[NUM_CHANNELS];
    	for (int ch = 0; ch < NUM_CHANNELS; ++ch)
    	{
    		BValletoScaIoPointDiscoveryLeafT leaf = new BValletoScaIoPointDiscoveryLeafT();
        	// Channels are numbered from 1 in the leaf, so ch 0 becomes channel 1 named "Ai1" and
        	// ch 1 becomes channel 2 named "Ai2".
        	leaf.init(4, ch+1, 2, "Ai"+(ch+1), 4);
        	points[ch] = leaf;
    	}
    	return points;	
    }
    /**
     * The channel count argument is not consulted; only the slice type decides.
     */
    public boolean checkSliceType (int sliceType, int numCh) {  return sliceType == 4; }
    public Type getPointDiscoveryLeafType () {  return BValletoScaIoPointDiscoveryLeafT.TYPE; }
    public Type getProxyExtType() { return BValletoScaIoProxyExtAiT.TYPE; }
}
