/*
 * Defines a three-value Niagara enum for 2-, 3- or 4-wire connection, defaulting to wire_2. The
 * values are singletons reached by ordinal or tag through their shared range.
 */
package com.valleto.valletoScaIo.point;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
	range = {
		@Range("wire_2"),
		@Range("wire_3"),
		@Range("wire_4")
	},
	defaultValue = "wire_2"
)
public final class BWireTypeEnum
	extends BFrozenEnum
{
	@Override
	public Type getType()
	{ 
		return TYPE;
	}

	public static BWireTypeEnum make(int ordinal) { 
		// Uses wire_2 only as a handle to the shared range; make(1) returns wire_3.
		return (BWireTypeEnum)wire_2.getRange().get(ordinal, false); 
	}

	public static BWireTypeEnum make(String tag)
	{
		// Looks up by tag; make("wire_4") gives ordinal 2.
		return (BWireTypeEnum)wire_2.getRange().get(tag);
	}

	private BWireTypeEnum(int ordinal) {
		super(ordinal);
	}

	public static final BWireTypeEnum DEFAULT;

	// These ordinals must match the constructor arguments below and the Range order.
	public static final int WIRE_2=0;
	public static final int WIRE_3=1;
	public static final int WIRE_4=2;

	public static final BWireTypeEnum wire_2 = new BWireTypeEnum(0);
	public static final BWireTypeEnum wire_3 = new BWireTypeEnum(1);
	public static final BWireTypeEnum wire_4 = new BWireTypeEnum(2);


	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BWireTypeEnum.class);

	static
	{
		// Assigned in the static block because wire_2 is declared after DEFAULT.
		DEFAULT = wire_2;
	}
}
