/*
 * Defines a fixed Niagara enum of eleven input modes: auto, two resistance ranges, and four sensor
 * curves, each in Celsius and in Fahrenheit, with auto as the default. Each value is a singleton
 * built with its ordinal. The make methods look values up through the shared range and never build
 * new ones.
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
		@Range("resistance_400Ohm"),
		@Range("resistance_4kOhm"),
		@Range("temperature_Ni1000"),
		@Range("temperature_Pt1000"),
		@Range("temperature_Pt100"),
		@Range("temperature_LgNi1000"),
		@Range("temperature_Ni1000_Fahrenheit"),
		@Range("temperature_Pt1000_Fahrenheit"),
		@Range("temperature_Pt100_Fahrenheit"),
		@Range("temperature_LgNi1000_Fahrenheit")
	},
	defaultValue = "auto"
)
public final class BTInputEnum
	extends BFrozenEnum
{
	@Override
	public Type getType()
	{ 
		return TYPE;
	}

	// Looks the value up in the range that every constant shares, so reaching it through auto is
	// only a convenient handle; make(3) returns temperature_Ni1000.
	public static BTInputEnum make(int ordinal) { 
		return (BTInputEnum)auto.getRange().get(ordinal, false); 
	}

	// Resolves by tag, meaning the strings in the Range list; make("temperature_Pt100") gives the
	// instance with ordinal 5.
	public static BTInputEnum make(String tag)
	{
		return (BTInputEnum)auto.getRange().get(tag);
	}

	// Private, so the eleven constants below are the only instances and values can be compared by
	// identity.
	private BTInputEnum(int ordinal) {
		super(ordinal);
	}

	public static final BTInputEnum DEFAULT;

	// These ints repeat the numbers passed to the constructors and the positions in the Range
	// list, so switch code can use them. All three must stay in the same order.
	public static final int AUTO=0;
	public static final int RESISTANCE_400OHM=1;
	public static final int RESISTANCE_4K_OHM=2;
	public static final int TEMPERATURE_NI_1000=3;
	public static final int TEMPERATURE_PT_1000=4;
	public static final int TEMPERATURE_PT_100=5;
	public static final int TEMPERATURE_LG_NI_1000=6;
	public static final int TEMPERATURE_NI_1000_FAHRENHEIT=7;
	public static final int TEMPERATURE_PT_1000_FAHRENHEIT=8;
	public static final int TEMPERATURE_PT_100_FAHRENHEIT=9;
	public static final int TEMPERATURE_LG_NI_1000_FAHRENHEIT=10;

	public static final BTInputEnum auto = new BTInputEnum(0);
	public static final BTInputEnum resistance_400Ohm = new BTInputEnum(1);
	public static final BTInputEnum resistance_4kOhm = new BTInputEnum(2);
	public static final BTInputEnum temperature_Ni1000 = new BTInputEnum(3);
	public static final BTInputEnum temperature_Pt1000 = new BTInputEnum(4);
	public static final BTInputEnum temperature_Pt100 = new BTInputEnum(5);
	public static final BTInputEnum temperature_LgNi1000 = new BTInputEnum(6);
	public static final BTInputEnum temperature_Ni1000_Fahrenheit = new BTInputEnum(7);
	public static final BTInputEnum temperature_Pt1000_Fahrenheit = new BTInputEnum(8);
	public static final BTInputEnum temperature_Pt100_Fahrenheit = new BTInputEnum(9);
	public static final BTInputEnum temperature_LgNi1000_Fahrenheit = new BTInputEnum(10);

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BTInputEnum.class);

	static
	{
		// Assigned here rather than at its declaration because auto is declared later, and a
		// forward reference by simple name in a field initializer does not compile.
		DEFAULT = auto;
	}
}
