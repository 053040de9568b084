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
 * Point Discovery Leaf for Current of the SCA IO network
 * 
 */
@NiagaraType

public class BValletoScaIoPointDiscoveryLeafEcoA 
	extends BValletoScaIoPointDiscoveryLeaf 
{

/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafEcoA.class);


	 // Configures the control point with a current proxy extension and ampere facets
	 @Override
	 public void updateTarget(BComponent target)
	 {
	// The target must be a BControlPoint; any other component fails here with a
	// ClassCastException.
	BControlPoint cp = ((BControlPoint)target);
	BValletoScaIoProxyExtAiEcoA pext = new BValletoScaIoProxyExtAiEcoA();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());
	

	// Units and precision given here replace the same keys in the leaf's own facets, so a reading
	// like 0.0125 keeps all four decimals.
	cp.setFacets(BFacets.make(getFacets(), 
		BFacets.make(BFacets.UNITS, 	BUnit.getUnit("ampere"),
						 			    BFacets.PRECISION, 		BInteger.make(4))));

	cp.setProxyExt(pext);
						  

	 }
}
