package com.valleto.valletoScaIo.point;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Analog-input proxy that adds a change threshold. readIn in the parent class uses it to skip
 * small changes.
 */
@NiagaraType(
)

@NiagaraProperty(
  name = "updateOnDelta",
  type = "double",
  defaultValue = "0.0D",

  facets = {@Facet(name = "BFacets.PRECISION", value = "4")}
)
public class BValletoScaIoProxyExtAi extends BValletoScaIoProxyExt {
  /*+ ------------------------------------------------------------
   *|           Property "updateOnDelta"
   *+ ------------------------------------------------------------*/

  /**
   * Slot for the {@code updateOnDelta} property.
   * @see #getUpdateOnDelta
   * @see #setUpdateOnDelta
   */
  public static final Property updateOnDelta = newProperty(0, 0.0D, BFacets.make(BFacets.PRECISION, 4));
  
  /**
   * Get the {@code updateOnDelta} property.
   * @see #updateOnDelta
   */
  public double getUpdateOnDelta() {
    // Default 0 means every reading is taken, since no absolute difference is below 0.
    return getDouble(updateOnDelta);
  }
  
  /**
   * Set the {@code updateOnDelta} property.
   * @see #updateOnDelta
   */
  public void setUpdateOnDelta(double v) {
    setDouble(updateOnDelta, v, null);
  }

  @Override
  public Type getType() {
    return TYPE;
  }
  public static final Type TYPE = Sys.loadType(BValletoScaIoProxyExtAi.class);
}
