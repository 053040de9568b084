package com.valleto.valletoScaIo.point;

import com.tridium.ndriver.util.SfUtil;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/*
 * Point Discovery Leaf for Temperature of the SCA IO network
 * 
 */
@NiagaraType
@NiagaraProperty(
	 name = "tempType",
	 type = "BEcoTInputEnum",
	 defaultValue = "BEcoTInputEnum.celsius",
	 facets = {
		 @Facet("SfUtil.incl(SfUtil.MGR_EDIT)") }
 )
public class BValletoScaIoPointDiscoveryLeafEcoT 
	extends BValletoScaIoPointDiscoveryLeaf 
{
	
	// -------------- Properties ----------------
	/** Slot for the {@code tempType} property. */
	public static final Property tempType = newProperty(0, BEcoTInputEnum.celsius, SfUtil.incl("ed"));

	/** Get the {@code tempType} property. */
	public BEcoTInputEnum getTempType() { return (BEcoTInputEnum)get(tempType); }
	/** Set the {@code tempType} property. */
	public void setTempType(BEcoTInputEnum v) { set(tempType, v, null); }
	

/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafEcoT.class);


	 // Configures the control point with a temperature proxy extension
	 @Override
	 public void updateTarget(BComponent target)
	 {
	BControlPoint cp = ((BControlPoint)target);
	BValletoScaIoProxyExtAiEcoT pext = new BValletoScaIoProxyExtAiEcoT();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());
	// The temperature type is copied onto the ext once, here; changing tempType on the leaf
	// afterwards does not reach this ext.
	pext.setTempType(getTempType());

	// Facets pass through unchanged, so this point's units come only from the leaf's facets,
	// unlike the current, resistance and voltage leaves.
	cp.setFacets(getFacets());

	cp.setProxyExt(pext);
						  

	 }
}
