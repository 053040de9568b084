/*
 * Defines the fixed set of multicast rate-limit choices used by the switch service's
 * multicastLimit property, from Off up to a 20 Mbps cap. Each choice has an int ordinal from 0 to
 * 9 and a matching singleton instance. The switch service stores the ordinal in platform config
 * and rebuilds the instance from it with make.
 */
package com.valleto.valletoScaIo;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraEnum(
range = {
@Range("Off"),
@Range("Max_32Kbps"),
@Range("Max_50Kbps"),
@Range("Max_100Kbps"),
@Range("Max_500Kbps"),
@Range("Max_1Mbps"),
@Range("Max_2Mbps"),
@Range("Max_5Mbps"),
@Range("Max_10Mbps"),
@Range("Max_20Mbps")
},
defaultValue = "Off"
)
public final class BValletoScaMcastLimit extends BFrozenEnum
{
    // The ordinals follow the order of the @Range list, and they are what goes into the
    // switch.multicastLimit config value, so renumbering would change how stored values are read.
    public static final int OFF = 0; // Off
    public static final int MAX_32KBPS = 1; // Max_32Kbps
    public static final int MAX_50KBPS = 2; // Max_50Kbps
    public static final int MAX_100KBPS = 3; // Max_100Kbps
    public static final int MAX_500KBPS = 4; // Max_500Kbps
    public static final int MAX_1MBPS = 5; // Max_1Mbps
    public static final int MAX_2MBPS = 6; // Max_2Mbps
    public static final int MAX_5MBPS = 7; // Max_5Mbps
    public static final int MAX_10MBPS = 8; // Max_10Mbps
    public static final int MAX_20MBPS = 9; // Max_20Mbps
    // Instances are created once here; since the constructor is private, these constants and make
    // are the only ways to get a value.
    public static final BValletoScaMcastLimit Off = new BValletoScaMcastLimit(OFF);
    public static final BValletoScaMcastLimit Max_32Kbps = new BValletoScaMcastLimit(MAX_32KBPS);
    public static final BValletoScaMcastLimit Max_50Kbps = new BValletoScaMcastLimit(MAX_50KBPS);
    public static final BValletoScaMcastLimit Max_100Kbps = new BValletoScaMcastLimit(MAX_100KBPS);
    public static final BValletoScaMcastLimit Max_500Kbps = new BValletoScaMcastLimit(MAX_500KBPS);
    public static final BValletoScaMcastLimit Max_1Mbps = new BValletoScaMcastLimit(MAX_1MBPS);
    public static final BValletoScaMcastLimit Max_2Mbps = new BValletoScaMcastLimit(MAX_2MBPS);
    public static final BValletoScaMcastLimit Max_5Mbps = new BValletoScaMcastLimit(MAX_5MBPS);
    public static final BValletoScaMcastLimit Max_10Mbps = new BValletoScaMcastLimit(MAX_10MBPS);
    public static final BValletoScaMcastLimit Max_20Mbps = new BValletoScaMcastLimit(MAX_20MBPS);
    
    // Use make to get a qualified value from an ordinal
    public static BValletoScaMcastLimit make(int ordinal) { return (BValletoScaMcastLimit)Off.getRange().get(ordinal, false); }
    // Looks up by tag name, such as "Max_2Mbps", rather than by ordinal.
    public static BValletoScaMcastLimit make(String tag) { return (BValletoScaMcastLimit)Off.getRange().get(tag); }
    
    private BValletoScaMcastLimit(int ordinal) { super(ordinal); }

    // Same instance as Off, matching the declared defaultValue.
    public static final BValletoScaMcastLimit DEFAULT = Off;

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BValletoScaMcastLimit.class);
}
