/*
 * Provides discovery preferences whose leaf type is BValletoScaIoDeviceDiscoveryLeaf. Its
 * getDiscoveryLeafType override ties these preferences to that leaf class.
 */
package com.valleto.valletoScaIo.learn;

import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Discovery preferences for Valleto SCA IO devices.
 *  
 */
@NiagaraType
public class BValletoScaIoDeviceDiscoveryPreferences
  extends BNDiscoveryPreferences
{
  public BValletoScaIoDeviceDiscoveryPreferences(){}

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  /**
   * Get the type.
   
*/
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BValletoScaIoDeviceDiscoveryPreferences.class);

  /**
   * Returns the leaf's shared static TYPE rather than creating a new object.
   */
  public Type getDiscoveryLeafType()
  {
    return BValletoScaIoDeviceDiscoveryLeaf.TYPE; 
  }
}
