package com.valleto.valletoScaIo.point;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/*
 * Point Discovery Leaf for Resistance of the SCA IO network
 * 
 */
@NiagaraType

public class BValletoScaIoPointDiscoveryLeafEcoOhm 
	extends BValletoScaIoPointDiscoveryLeaf 
{

/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafEcoOhm.class);


	 // Configures the control point with a resistance proxy extension and ohm facets
	 @Override
	 public void updateTarget(BComponent target)
	 {
	BControlPoint cp = ((BControlPoint)target);
	// A new ext is built on every call, so settings on the point's previous ext are not carried
	// over.
	BValletoScaIoProxyExtAiEcoOhm pext = new BValletoScaIoProxyExtAiEcoOhm();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());

	// Ohm units with precision 0 override the leaf's own units and precision, so readings show no
	// decimal places.
	cp.setFacets(BFacets.make(getFacets(), 
		BFacets.make(BFacets.UNITS, 	BUnit.getUnit("ohm"),
						 			    BFacets.PRECISION, 		BInteger.make(0))));

	cp.setProxyExt(pext);
						  

	 }
}
