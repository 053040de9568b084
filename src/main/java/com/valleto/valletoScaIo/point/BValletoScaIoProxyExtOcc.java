/*
 * A proxy that adds a hold time, 300 seconds by default and editable in the manager view. The base
 * class reads this hold time through getHoldParam.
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
@NiagaraProperty(name="hold", 
		type="int", 
		defaultValue = "300",
		facets = { @Facet("SfUtil.incl(SfUtil.MGR_EDIT)"),
				@Facet(name= "BFacets.UNITS", value ="BUnit.getUnit(\"second\")")
	}
)
public class BValletoScaIoProxyExtOcc 
	extends BValletoScaIoProxyExt 
{
////////////////////////////////////////////////////////////////
// Property "hold"
////////////////////////////////////////////////////////////////

	public static final Property hold = newProperty(0, 300, BFacets.make(SfUtil.incl("ed"), BFacets.make(BFacets.UNITS, BUnit.getUnit("second"))));
	// Holds seconds, as the unit facet declares.
	public int getHold() { return getInt(hold); }
	public void setHold(int v) { setInt(hold, v, null); }

//----------------------------------------------------------------------------
// Type
//----------------------------------------------------------------------------

	@Override
	public Type getType() 
	{ 
		return TYPE; 
	}
	public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtOcc.class);


	// Supplies hold as the value the base class reads for its hold parameter, 300 unless changed.
	// The Lux proxy supplies its timeout in the same place.
	@Override
	public int getHoldParam() {
		return getHold();
	}

}
