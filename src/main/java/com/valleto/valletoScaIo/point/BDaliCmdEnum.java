/*
 * Defines the DALI commands that the DALI brightness proxy ext can send, as a fixed list of 25
 * ordinals: nine plain commands followed by the sixteen scenes. The ordinal is the value carried
 * between the ext and this enum, so the order of the annotation ranges and of the constants must
 * stay the same. Off is the default.
 */
package com.valleto.valletoScaIo.point;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Frozen enum of the DALI commands of BValletoScaIoProxyExtDaliB.command. Ordinals 0 to 8 are the
 * nine commands in the order of the ext's actions (codes 256 to 264); ordinals 9 to 24 are the
 * scenes 0 to 15 (codes 272 to 287).
 */
@NiagaraType
@NiagaraEnum(
	range = {
			@Range("Off"),
			@Range("Up"),
			@Range("Down"),
			@Range("StepUp"),
			@Range("StepDown"),
			@Range("RecallMaxLevel"),
			@Range("RecallMinLevel"),
			@Range("StepDownAndOff"),
			@Range("OnAndStepUp"),
			@Range("Scene0"),
			@Range("Scene1"),
			@Range("Scene2"),
			@Range("Scene3"),
			@Range("Scene4"),
			@Range("Scene5"),
			@Range("Scene6"),
			@Range("Scene7"),
			@Range("Scene8"),
			@Range("Scene9"),
			@Range("Scene10"),
			@Range("Scene11"),
			@Range("Scene12"),
			@Range("Scene13"),
			@Range("Scene14"),
			@Range("Scene15")
	},
	defaultValue = "Off"
)
public final class BDaliCmdEnum
	extends BFrozenEnum
{
	// Niagara looks up the slot and enum metadata through this type, which is loaded once below.
	@Override
	public Type getType()
	{ 
		return TYPE;
	}

	// Private, so the 25 constants below are the only instances and identity comparison between
	// them is reliable.
	private BDaliCmdEnum(int ordinal) {
		super(ordinal);
	}

	// It is assigned in the static block at the end, after Off has been built. Static initialisers
	// run in textual order, so Off already exists at that point.
	public static final BDaliCmdEnum DEFAULT;

	// Each constant's ordinal has to match the position of its name in the @NiagaraEnum range
	// list. If one is moved without the other, the displayed tag and the sent value no longer
	// match.
	public static final BDaliCmdEnum Off = new BDaliCmdEnum(0);
	public static final BDaliCmdEnum Up = new BDaliCmdEnum(1);
	public static final BDaliCmdEnum Down = new BDaliCmdEnum(2);
	public static final BDaliCmdEnum StepUp = new BDaliCmdEnum(3);
	public static final BDaliCmdEnum StepDown = new BDaliCmdEnum(4);
	public static final BDaliCmdEnum RecallMaxLevel = new BDaliCmdEnum(5);
	public static final BDaliCmdEnum RecallMinLevel = new BDaliCmdEnum(6);
	public static final BDaliCmdEnum StepDownAndOff = new BDaliCmdEnum(7);
	public static final BDaliCmdEnum OnAndStepUp = new BDaliCmdEnum(8);
	// The scenes follow straight on from the commands, so scene k has ordinal 9 + k. For example,
	// Scene15 is 9 + 15 = 24.
	public static final BDaliCmdEnum Scene0 = new BDaliCmdEnum(9);
	public static final BDaliCmdEnum Scene1 = new BDaliCmdEnum(10);
	public static final BDaliCmdEnum Scene2 = new BDaliCmdEnum(11);
	public static final BDaliCmdEnum Scene3 = new BDaliCmdEnum(12);
	public static final BDaliCmdEnum Scene4 = new BDaliCmdEnum(13);
	public static final BDaliCmdEnum Scene5 = new BDaliCmdEnum(14);
	public static final BDaliCmdEnum Scene6 = new BDaliCmdEnum(15);
	public static final BDaliCmdEnum Scene7 = new BDaliCmdEnum(16);
	public static final BDaliCmdEnum Scene8 = new BDaliCmdEnum(17);
	public static final BDaliCmdEnum Scene9 = new BDaliCmdEnum(18);
	public static final BDaliCmdEnum Scene10 = new BDaliCmdEnum(19);
	public static final BDaliCmdEnum Scene11 = new BDaliCmdEnum(20);
	public static final BDaliCmdEnum Scene12 = new BDaliCmdEnum(21);
	public static final BDaliCmdEnum Scene13 = new BDaliCmdEnum(22);
	public static final BDaliCmdEnum Scene14 = new BDaliCmdEnum(23);
	public static final BDaliCmdEnum Scene15 = new BDaliCmdEnum(24);


	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////

	public static final Type TYPE = Sys.loadType(BDaliCmdEnum.class);

	// This block runs last among the static initialisers, so Off is already set here and DEFAULT
	// is never null once the class is loaded.
	static
	{
		DEFAULT = Off;
	}
}
