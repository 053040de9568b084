/*
 * Defines the temperature unit selection of the ECO input as a fixed two-value enum. Because the
 * unit is sent as an ordinal, celsius must stay 0 and fahrenheit 1.
 */
package com.valleto.valletoScaIo.point;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Frozen enum with the two temperature units of the ECO input. celsius is ordinal 0 and the
 * default; BValletoScaIoProxyExtAiEcoT sends the unit by ordinal.
 */
@NiagaraType
@NiagaraEnum(
	range = {
			@Range("celsius"),
			@Range("fahrenheit")
	},
	defaultValue = "celsius"
)
public final class BEcoTInputEnum
	extends BFrozenEnum
{
	@Override
	public Type getType()
	{ 
		return TYPE;
	}

	private BEcoTInputEnum(int ordinal) {
		super(ordinal);
	}

	public static final BEcoTInputEnum DEFAULT;

	// These ordinals are the values sent to the terminal, and they have to follow the order of the
	// annotation ranges.
	public static final BEcoTInputEnum celsius = new BEcoTInputEnum(0);
	public static final BEcoTInputEnum fahrenheit = new BEcoTInputEnum(1);


	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BEcoTInputEnum.class);

	static
	{
		// Runs after both constants exist, so DEFAULT is celsius rather than null.
		DEFAULT = celsius;
	}
}
