/*
 * Defines a three-value Niagara enum for an input that is either auto, 0–10 V voltage, or 0–20 mA
 * current, defaulting to auto, with lookups by ordinal or tag.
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
			@Range("auto"),
			@Range("voltage_0_10_V"),
			@Range("current_0_20_mA")
	},
	defaultValue = "auto"
)
public final class BVAInputEnum
	extends BFrozenEnum
{
	@Override
	public Type getType()
	{ 
		return TYPE;
	}

	public static BVAInputEnum make(int ordinal) { 
		// Goes through the range shared by all three constants; make(2) gives current_0_20_mA.
		return (BVAInputEnum)auto.getRange().get(ordinal, false); 
	}

	public static BVAInputEnum make(String tag)
	{
		return (BVAInputEnum)auto.getRange().get(tag);
	}

	private BVAInputEnum(int ordinal) {
		super(ordinal);
	}

	public static final BVAInputEnum DEFAULT;

	public static final int AUTO=0;
	// These ordinals match the constructor arguments and the Range order and must stay in step
	// with them.
	public static final int VOLTAGE_0_10_V =1;
	public static final int CURRENT_0_20_M_A =2;

	public static final BVAInputEnum auto = new BVAInputEnum(0);
	public static final BVAInputEnum voltage_0_10_V = new BVAInputEnum(1);
	public static final BVAInputEnum current_0_20_mA = new BVAInputEnum(2);


	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BVAInputEnum.class);

	static
	{
		// Deferred to the static block since auto is declared after DEFAULT.
		DEFAULT = auto;
	}
}
