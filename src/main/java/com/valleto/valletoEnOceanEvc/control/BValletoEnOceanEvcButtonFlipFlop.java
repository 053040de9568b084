package com.valleto.valletoEnOceanEvc.control;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A set/reset latch. "on" sets the output, the output holds while "on" is false, and "off" clears
 * it.
 */
@NiagaraProperties({
        @NiagaraProperty(
                name = "on",
                type = "BStatusBoolean",
                defaultValue = "new BStatusBoolean()",
                flags = 1544
        ),
        @NiagaraProperty(
                name = "off",
                type = "BStatusBoolean",
                defaultValue = "new BStatusBoolean()",
                flags = 1544
        ),
        @NiagaraProperty(
                name = "out",
                type = "BStatusBoolean",
                defaultValue = "new BStatusBoolean()",
                flags = 9
        )
})
public class BValletoEnOceanEvcButtonFlipFlop
        extends BControlPoint
{
    //region Property "on"

    /**
     * Slot for the {@code on} property.
     * @see #getOn
     * @see #setOn
     */
    public static final Property on = newProperty(1544, new BStatusBoolean(), null);

    /**
     * Get the {@code on} property.
     * @see #on
     */
    public BStatusBoolean getOn() { return (BStatusBoolean)get(on); }

    /**
     * Set the {@code on} property.
     * @see #on
     */
    public void setOn(BStatusBoolean v) { set(on, v, null); }

    //endregion Property "on"

    //region Property "off"

    /**
     * Slot for the {@code off} property.
     * @see #getOff
     * @see #setOff
     */
    public static final Property off = newProperty(1544, new BStatusBoolean(), null);

    /**
     * Get the {@code off} property.
     * @see #off
     */
    public BStatusBoolean getOff() { return (BStatusBoolean)get(off); }

    /**
     * Set the {@code off} property.
     * @see #off
     */
    public void setOff(BStatusBoolean v) { set(off, v, null); }

    //endregion Property "off"

    //region Property "out"

    /**
     * Slot for the {@code out} property.
     * @see #getOut
     * @see #setOut
     */
    public static final Property out = newProperty(9, new BStatusBoolean(), null);

    /**
     * Get the {@code out} property.
     * @see #out
     */
    public BStatusBoolean getOut() { return (BStatusBoolean)get(out); }

    /**
     * Set the {@code out} property.
     * @see #out
     */
    public void setOut(BStatusBoolean v) { set(out, v, null); }

    //endregion Property "out"

    //region Type

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcButtonFlipFlop.class);

    //endregion Type

    public final boolean getBoolean() { return getOut().getValue(); }

    // Boolean and enum facets are both the point's own facets.
    public final BFacets getBooleanFacets() { return getFacets(); }

    public final BEnum getEnum() { return getOut().getEnum(); }

    public final BFacets getEnumFacets() { return getFacets(); }

    @Override
    public final BStatusValue getOutStatusValue() { return getOut(); }

    // Active exactly when the latched output is true.
    public final boolean isActive() { return getBoolean(); }

    /**
     * Sets the output on "on", keeps it until "off" resets it.
     */
    public void onExecute(BStatusValue out, Context cx)
    {

        // A null "on" leaves out untouched for this execution, even if "off" is true.
        if (getOn().isNull())
        {
            return;
        }

        // If "on" is true, mem is true. Otherwise mem keeps the current output, which gives the
        // hold.
        boolean mem = false;
        if (getOn().getBoolean())
        {
            mem = true;
        }
        else
        {
            if (getOut().getBoolean())
            {
                mem = true;
            }
        }

        // "off" is applied last, so it wins when both inputs are true. Its null flag is not
        // checked, only its value.
        if (getOff().getBoolean())
        {
            mem = false;
        }

        ((BStatusBoolean)out).setValue(mem);

    }
}
