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
 * The output follows "in"; while "in" is null, the last output is kept.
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
public class BValletoEnOceanEvcRockerFlipFlop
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
    public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcRockerFlipFlop.class);

    //endregion Type

    public final boolean getBoolean() { return getOut().getValue(); }

    // Boolean and enum facets are both the point's own facets.
    public final BFacets getBooleanFacets() { return getFacets(); }

    public final BEnum getEnum() { return getOut().getEnum(); }

    public final BFacets getEnumFacets() { return getFacets(); }

    @Override
    public final BStatusValue getOutStatusValue() { return getOut(); }

    // Active exactly when the output is true.
    public final boolean isActive() { return getBoolean(); }

    /**
     * Follows the input; keeps the last output while the input is null.
     */
    public void onExecute(BStatusValue out, Context cx)
    {

        // The out argument must be a BStatusBoolean, or the cast throws.
        BStatusBoolean newOut = (BStatusBoolean)out;

        // "in" counts as null when its string form contains "null". The null status flag itself is
        // not read.
        if (getIn().toString().contains("null"))
        {
            // Writes the current output back, so the value holds while "in" is null.
            newOut.setValue(getOut().getBoolean());

            return;

        }
            // Copies only the boolean value of "in", not its status.
            newOut.setValue(getIn().getBoolean());


    }
}
