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
 * Point Discovery Leaf for U inputs of the SCA IO network
 * 
 */
@NiagaraType

@NiagaraProperty(
	 name = "aiType",
	 type = "BUInputEnum",
	 defaultValue = "BUInputEnum.auto",
	 facets = {
		 @Facet("SfUtil.incl(SfUtil.MGR_EDIT)") }
 )
public class BValletoScaIoPointDiscoveryLeafU
	extends BValletoScaIoPointDiscoveryLeaf 
{

	// -------------- Properties ----------------
	/** Slot for the {@code aiType} property. */
	public static final Property aiType = newProperty(0, BUInputEnum.auto, SfUtil.incl("ed"));

	/** Get the {@code aiType} property. */
	public BUInputEnum getAiType() { return (BUInputEnum)get(aiType); }
	/** Set the {@code aiType} property. */
	public void setAiType(BUInputEnum v) { set(aiType, v, null); }
	

/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafU.class);


	 // Configures the control point with a U input proxy extension
	 @Override
	 public void updateTarget(BComponent target)
	 {
	// The target must be a BControlPoint, or this cast throws a ClassCastException.
	BControlPoint cp = ((BControlPoint)target);
	BValletoScaIoProxyExtAiU pext = new BValletoScaIoProxyExtAiU();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());
	// aiType defaults to auto; the chosen input type is copied once, so editing it on the leaf
	// later leaves this ext unchanged.
	pext.setAiType(getAiType());

	// Facets go through unchanged; no units are added for a U input.
	cp.setFacets(getFacets());

	cp.setProxyExt(pext);
						  

	 }
}
