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
 * Point Discovery Leaf for Occupancy of the SCA IO network
 * 
 */
@NiagaraType
@NiagaraProperty(
	 name = "hold",
	 type = "int",
	 defaultValue = "300",
	 facets = {
		 @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
		 @Facet(name = "BFacets.UNITS", value = "BUnit.getUnit(\"second\")")
		 }
 )
public class BValletoScaIoPointDiscoveryLeafOcc 
	extends BValletoScaIoPointDiscoveryLeaf 
{

	// -------------- Properties ----------------
	/** Slot for the {@code hold} property. */
	public static final Property hold = newProperty(0, 300,
		BFacets.make(SfUtil.incl("ed"),	BFacets.make(BFacets.UNITS, 	BUnit.getUnit("second") )));
	
	/** Get the {@code hold} property. */
	public int getHold() { return getInt(hold); }
	/** Set the {@code hold} property. */
	public void setHold(int v) { setInt(hold, v, null); }
	
	
	
	
/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafOcc.class);


	 // Configures the control point with an occupancy proxy extension
	 @Override
	 public void updateTarget(BComponent target)
	 {
	// The target must be a BControlPoint, or this cast throws a ClassCastException.
	BControlPoint cp = ((BControlPoint)target);
	BValletoScaIoProxyExtOcc pext = new BValletoScaIoProxyExtOcc();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());
	// Hold is in seconds (default 300, five minutes); the value is copied once, so a later change
	// on the leaf does not reach this ext.
	pext.setHold(getHold());
	

	// Facets pass through unchanged, so this method adds no units to the point.
	cp.setFacets(getFacets());
	cp.setProxyExt(pext);
						  

	 }
}
