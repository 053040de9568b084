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
 * Toggles the output on every execution that has a non-null "in". The value of "in" does not
 * matter, so starting from false, three executions give true, false, true.
 */
@NiagaraProperties({
        @NiagaraProperty(
                name = "in",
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
public class BValletoEnOceanEvcRockerToggle
        extends BControlPoint
{
    //region Property "in"

    /**
     * Slot for the {@code in} property.
     * @see #getIn
     * @see #setIn
     */
    public static final Property in = newProperty(1544, new BStatusBoolean(), null);

    /**
     * Get the {@code in} property.
     * @see #in
     */
    public BStatusBoolean getIn() { return (BStatusBoolean)get(in); }

    /**
     * Set the {@code in} property.
     * @see #in
     */
    public void setIn(BStatusBoolean v) { set(in, v, null); }

    //endregion Property "in"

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
    public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcRockerToggle.class);

    //endregion Type

    public final boolean getBoolean() { return getOut().getValue(); }

    // Boolean and enum facets are both the point's own facets.
    public final BFacets getBooleanFacets() { return getFacets(); }

    public final BEnum getEnum() { return getOut().getEnum(); }

    public final BFacets getEnumFacets() { return getFacets(); }

    @Override
    public final BStatusValue getOutStatusValue() { return getOut(); }

    public final boolean isActive() { return getBoolean(); }

    /**
     * Inverts the output on every execution with a non-null input.
     */
    public void onExecute(BStatusValue out, Context cx)
    {

        // The out argument must be a BStatusBoolean, or the cast throws.
        BStatusBoolean newOut = (BStatusBoolean)out;

        // "in" counts as null when its string form contains "null". In that case the output is
        // held.
        if (getIn().toString().contains("null"))
        {
            newOut.setValue(getOut().getBoolean());

            return;

        }
        // Inverts the current output and ignores the value of "in".
        newOut.setValue(!getOut().getBoolean());



    }
}
