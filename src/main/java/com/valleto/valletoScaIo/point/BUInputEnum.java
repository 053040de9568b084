/*
 * Defines a fixed Niagara enum of thirteen input modes, defaulting to auto. Besides auto it offers
 * a 0–10 V voltage mode, three resistance ranges, and four sensor curves, each in Celsius and in
 * Fahrenheit. The values are singletons, and the make methods resolve an ordinal or a tag through
 * the range they share.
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
		@Range("voltage_0_10V"),
		@Range("resistance_3kOhm"),
		@Range("resistance_30kOhm"),
		@Range("resistance_300kOhm"),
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
public final class BUInputEnum
	extends BFrozenEnum
{
	@Override
	public Type getType()
	{ 
		return TYPE;
	}

	// Reads from the shared range rather than constructing; make(1) returns voltage_0_10V. Tags
	// that also appear in BTInputEnum sit at other ordinals here: temperature_Ni1000 is 5 here but
	// 3 there, so ordinals must never be passed between the two enums.
	public static BUInputEnum make(int ordinal) { 
		return (BUInputEnum)auto.getRange().get(ordinal, false); 
	}

	// Looks up by Range tag; make("resistance_30kOhm") yields ordinal 3.
	public static BUInputEnum make(String tag)
	{
		return (BUInputEnum)auto.getRange().get(tag);
	}

	// Private constructor, so only the thirteen declared constants exist.
	private BUInputEnum(int ordinal) {
		super(ordinal);
	}

	public static final BUInputEnum DEFAULT;

	// Each int must equal the ordinal given to the matching constant below and its index in the
	// Range list; inserting a tag means renumbering all three places.
	public static final int AUTO=0;
	public static final int VOLTAGE_0_10V=1;
	public static final int RESISTANCE_3K_OHM=2;
	public static final int RESISTANCE_30K_OHM=3;
	public static final int RESISTANCE_300K_OHM=4;
	public static final int TEMPERATURE_NI_1000=5;
	public static final int TEMPERATURE_PT_1000=6;
	public static final int TEMPERATURE_PT_100=7;
	public static final int TEMPERATURE_LG_NI_1000=8;
	public static final int TEMPERATURE_NI_1000_FAHRENHEIT=9;
	public static final int TEMPERATURE_PT_1000_FAHRENHEIT=10;
	public static final int TEMPERATURE_PT_100_FAHRENHEIT=11;
	public static final int TEMPERATURE_LG_NI_1000_FAHRENHEIT=12;

	public static final BUInputEnum auto = new BUInputEnum(0);
	public static final BUInputEnum voltage_0_10V = new BUInputEnum(1);
	public static final BUInputEnum resistance_3kOhm = new BUInputEnum(2);
	public static final BUInputEnum resistance_30kOhm = new BUInputEnum(3);
	public static final BUInputEnum resistance_300kOhm = new BUInputEnum(4);
	public static final BUInputEnum temperature_Ni1000 = new BUInputEnum(5);
	public static final BUInputEnum temperature_Pt1000 = new BUInputEnum(6);
	public static final BUInputEnum temperature_Pt100 = new BUInputEnum(7);
	public static final BUInputEnum temperature_LgNi1000 = new BUInputEnum(8);
	public static final BUInputEnum temperature_Ni1000_Fahrenheit = new BUInputEnum(9);
	public static final BUInputEnum temperature_Pt1000_Fahrenheit = new BUInputEnum(10);
	public static final BUInputEnum temperature_Pt100_Fahrenheit = new BUInputEnum(11);
	public static final BUInputEnum temperature_LgNi1000_Fahrenheit = new BUInputEnum(12);


	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BUInputEnum.class);

	static
	{
		// Set in the static block because auto is declared after DEFAULT, which a field
		// initializer could not reference by simple name.
		DEFAULT = auto;
	}
}
