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
 * Point Discovery Leaf for Voltage and Current of the SCA IO network
 * 
 */
@NiagaraType

@NiagaraProperty(
	 name = "aiType",
	 type = "BVAInputEnum",
	 defaultValue = "BVAInputEnum.auto",
	 facets = {
		 @Facet("SfUtil.incl(SfUtil.MGR_EDIT)") }
 )
public class BValletoScaIoPointDiscoveryLeafVA 
	extends BValletoScaIoPointDiscoveryLeaf 
{

	// -------------- Properties ----------------
	/** Slot for the {@code aiType} property. */
	public static final Property aiType = newProperty(0, BVAInputEnum.auto, SfUtil.incl("ed"));

	/** Get the {@code aiType} property. */
	public BVAInputEnum getAiType() { return (BVAInputEnum)get(aiType); }
	/** Set the {@code aiType} property. */
	public void setAiType(BVAInputEnum v) { set(aiType, v, null); }

/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafVA.class);


	 // Configures the control point with a voltage/current proxy extension
	 @Override
	 public void updateTarget(BComponent target)
	 {
	// The target must be a BControlPoint, or this cast throws a ClassCastException.
	BControlPoint cp = ((BControlPoint)target);
	BValletoScaIoProxyExtAiVA pext = new BValletoScaIoProxyExtAiVA();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());
	// aiType defaults to auto; it is copied once, so later edits on the leaf do not change this
	// ext.
	pext.setAiType(getAiType());

	// Facets pass through unchanged; no units are added, since the input may be voltage or
	// current.
	cp.setFacets(getFacets());

	cp.setProxyExt(pext);
						  

	 }
}
