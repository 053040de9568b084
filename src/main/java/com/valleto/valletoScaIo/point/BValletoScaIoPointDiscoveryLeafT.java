package com.valleto.valletoScaIo.point;

import com.tridium.ndriver.util.SfUtil;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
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
@NiagaraProperties({
	// The annotations must match the hand-written slots below in name, type, default and flags.
	@NiagaraProperty(
			 name = "aiType",
			 type = "BTInputEnum",
			 defaultValue = "BTInputEnum.auto",
			 facets = {
				 @Facet("SfUtil.incl(SfUtil.MGR_EDIT)") }
	 ),
	 @NiagaraProperty(
			 name = "wireType",
			 type = "BWireTypeEnum",
			 defaultValue = "BWireTypeEnum.wire_2",
			 facets = {
				 @Facet("SfUtil.incl(SfUtil.MGR_EDIT)") }
	 )
	})
public class BValletoScaIoPointDiscoveryLeafT 
	extends BValletoScaIoPointDiscoveryLeaf 
{

	// -------------- Properties ----------------
	/** Slot for the {@code aiType} property. */
	public static final Property aiType = newProperty(0, BTInputEnum.auto, SfUtil.incl("ed"));

	/** Get the {@code aiType} property. */
	public BTInputEnum getAiType() { return (BTInputEnum)get(aiType); }
	/** Set the {@code aiType} property. */
	public void setAiType(BTInputEnum v) { set(aiType, v, null); }
	

	/** Slot for the {@code wireType} property. */
	public static final Property wireType = newProperty(0, BWireTypeEnum.wire_2, SfUtil.incl("ed"));

	/** Get the {@code wireType} property. */
	public BWireTypeEnum getWireType() { return (BWireTypeEnum)get(wireType); }
	/** Set the {@code wireType} property. */
	public void setWireType(BWireTypeEnum v) { set(wireType, v, null); }

	
	
/**
 * Returns the run-time Type of this class.
 */
	 @Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BValletoScaIoPointDiscoveryLeafT.class);


	 // Configures the control point with a temperature proxy extension
	 @Override
	 public void updateTarget(BComponent target)
	 {
	BControlPoint cp = ((BControlPoint)target);
	BValletoScaIoProxyExtAiT pext = new BValletoScaIoProxyExtAiT();
	
	pext.setChannel(getChannel());
	pext.setIoType(getIoType());
	// The input type and wire type are both copied here; the leaf defaults are auto and wire_2.
	pext.setAiType(getAiType());
	pext.setWireType(getWireType());

	// Facets pass through unchanged; this leaf adds no units, so they come only from the leaf's
	// own facets.
	cp.setFacets(getFacets());

	// Setting a new ext replaces whatever proxy ext the point held before, including any earlier
	// aiType or wireType.
	cp.setProxyExt(pext);
						  

	 }
}
