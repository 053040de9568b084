/*
 * An analog-input proxy that adds a timeout property, 3600 seconds by default and editable in the
 * manager view. The base class reads this timeout as its hold parameter.
 */
package com.valleto.valletoScaIo.point;

import com.tridium.ndriver.util.SfUtil;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraType

@NiagaraProperty(name="timeout", 
		type="int", 
		defaultValue = "3600",
		facets = { @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
				@Facet(name= "BFacets.UNITS", value ="BUnit.getUnit(\"second\")")
	}
)
public class BValletoScaIoProxyExtLux 
	extends BValletoScaIoProxyExtAi {

////////////////////////////////////////////////////////////////
// Property "timeout"
////////////////////////////////////////////////////////////////

	public static final Property timeout = newProperty(0, 3600, BFacets.make(SfUtil.incl("ed"), BFacets.make(BFacets.UNITS, BUnit.getUnit("second"))));
	// Holds whole seconds, per the unit facet on the property.
	public int getTimeout() { return getInt(timeout); }
	public void setTimeout(int v) { setInt(timeout, v, null); }

//----------------------------------------------------------------------------
// Type
//----------------------------------------------------------------------------

	@Override
	public Type getType() 
	{ 
		return TYPE; 
	}
	public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtLux.class);

	// Overrides the base hook so that the hold parameter the base class reads comes from timeout;
	// with the default, that is 3600.
	@Override
	public int getHoldParam() {
		return getTimeout();
	}

}
