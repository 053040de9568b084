package com.valleto.valletoScaIo.point;

import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 *  Part of Discovery Preferences 
 *  which determines the layout/properties for the Discovery Preferences view for an SCA IO network
 */
@NiagaraType
public class BValletoScaIoPointDiscoveryPreferences 
	extends BNDiscoveryPreferences 
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryPreferences.class);


  /**
   * Returns null while the device ext has no discovery objects, else the device's own leaf type;
   * with any other parent, or no parent at all, the base leaf type is returned.
   */
  public Type getDiscoveryLeafType()
  {
	BComplex parent = getParent();
	if (parent instanceof BValletoScaIoPointDeviceExt &&
	  ((BValletoScaIoPointDeviceExt)parent).getDiscoveryObjects(this).length == 0)
	  return null;
	if (parent instanceof BValletoScaIoPointDeviceExt)
	  return ((BValletoScaIoPointDeviceExt)parent).getValletoScaIoDevice().getPointDiscoveryLeafType();
	return BValletoScaIoPointDiscoveryLeaf.TYPE;
  }
}
