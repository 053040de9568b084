package com.valleto.valletoScaIo.point;

import com.tridium.ndriver.util.SfUtil;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

/*
 * Point Discovery Leaf for Light level of the SCA IO network
 * 
 */
@NiagaraType
@NiagaraProperty(
	 name = "timeout",
	 type = "int",
	 defaultValue = "3600",
	 facets = {
		 @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
		 @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"second\")")
		 }
 )
public class BValletoScaIoPointDiscoveryLeafLux 
	extends BValletoScaIoPointDiscoveryLeaf 
{

	// -------------- Properties ----------------
	/** Slot for the {@code timeout} property. */
	public static final Property timeout = newProperty(0, 3600,
		BFacets.make(SfUtil.incl("ed"),	BFacets.make(BFacets.UNITS, 	BUnit.getUnit("second") )));
	
	/** Get the {@code timeout} property. */
	public int getTimeout() { return getInt(timeout); }
	/** Set the {@code timeout} property. */
	public void setTimeout(int v) { setInt(timeout, v, null); }

/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafLux.class);


	 // Configures the control point with a light level proxy extension and lux units
	 @Override
	 public void updateTarget(BComponent target)
	 {
	// The target must be a BControlPoint, or this cast throws a ClassCastException.
	BControlPoint cp = ((BControlPoint)target);
	BValletoScaIoProxyExtLux pext = new BValletoScaIoProxyExtLux();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());
	// Timeout is in seconds (default 3600, one hour) and is copied as a plain value, so later
	// edits to the leaf's timeout do not update this ext.
	pext.setTimeout(getTimeout());

	// Lux units override any units in the leaf's facets; precision is left as the leaf sets it.
	cp.setFacets(BFacets.make(getFacets(), 
		 	    BFacets.UNITS, 	BUnit.getUnit("lux")));

	cp.setProxyExt(pext);
						  

	 }
}
