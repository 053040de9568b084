package com.valleto.valletoScaIo.point;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/*
 * Point Discovery Leaf for Voltage of the SCA IO network
 * 
 */
@NiagaraType

public class BValletoScaIoPointDiscoveryLeafEcoV
	extends BValletoScaIoPointDiscoveryLeaf 
{

/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafEcoV.class);


	 // Configures the control point with a voltage proxy extension and volt units
	 @Override
	 public void updateTarget(BComponent target)
	 {
	BControlPoint cp = ((BControlPoint)target);
	BValletoScaIoProxyExtAiEcoV pext = new BValletoScaIoProxyExtAiEcoV();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());

	// Only the units key is replaced; precision and any other keys stay as the leaf's facets give
	// them.
	cp.setFacets(BFacets.make(getFacets(), 
		 	    BFacets.UNITS, 	BUnit.getUnit("volt")));

	// The ext is attached only after channel and I/O type are set, so the point never holds a
	// half-configured ext.
	cp.setProxyExt(pext);
						  

	 }
}
