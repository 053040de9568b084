package com.valleto.valletoEnOceanEvc;

import com.valleto.valletoEnOceanEvc.comm.BValletoEnOceanEvcSerialCommConfig;
import com.valleto.valletoEnOceanEvc.comm.ValletoEnOceanEvcListener;
import com.tridium.ndriver.BNNetwork;
import com.tridium.ndriver.comm.NComm;

import javax.baja.license.Feature;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraSlots;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/*
 Network of the driver. It holds the serial communication configuration and
 registers a default listener on it.
 */

//@formatter:off
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

@NiagaraSlots(
  properties = {
    @NiagaraProperty(
      name = "serialConfig",
      type = "BValletoEnOceanEvcSerialCommConfig",
      defaultValue = "new BValletoEnOceanEvcSerialCommConfig()"
    )
  }
)
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
//@formatter:on
public class BValletoEnOceanEvcNetwork extends BNNetwork {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Slot for the {@code serialConfig} property.
   * @see #getSerialConfig
   * @see #setSerialConfig
   */
  public static final Property serialConfig = newProperty(0,
      new BValletoEnOceanEvcSerialCommConfig(),
      null);

  /**
   * Get the {@code serialConfig} property.
   * @see #serialConfig
   */
  public BValletoEnOceanEvcSerialCommConfig getSerialConfig() {
    return (BValletoEnOceanEvcSerialCommConfig) get(serialConfig);
  }

  /**
   * Set the {@code serialConfig} property.
   * @see #serialConfig
   */
  public void setSerialConfig(BValletoEnOceanEvcSerialCommConfig v) {
    set(serialConfig, v, null);
  }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public void started() throws Exception {
    // A new default listener bound to this network is installed each time the network starts.
    getSerialConfig().setDefaultListener(new ValletoEnOceanEvcListener(this));
  }

  @Override
  public String getNetworkName() {
    return "ValletoEnOceanEvcNetwork";
  }

  @Override
  public Type getDeviceFolderType() {
    return BValletoEnOceanEvcDeviceFolder.TYPE;
  }

  @Override
  public Type getDeviceType() {
    return BValletoEnOceanEvcDevice.TYPE;
  }

  @Override
  public void changed(Property property, Context context) {
    // Property changes are ignored until the network is running.
    if (!isRunning()) {
      return;
    }

    if (property == status) {
      // Network status changes are passed on so the serial configuration can update its own
      // status.
      getSerialConfig().statusUpdate();
    }
  }

  public final Feature getLicenseFeature() {
    Feature licenseFeature;
    try {
      // If the first license lookup throws, the second feature is tried. An exception from the
      // second lookup propagates to the caller.
      licenseFeature = Sys.getLicenseManager().getFeature("ValleToGmbH", "valletoEnOceanEvc");
    } catch (Exception e) {
      licenseFeature = Sys.getLicenseManager().getFeature("pxc", "pxcEmalytics");
    }
    return licenseFeature;
  }

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcNetwork.class);

  //endregion Type

  //region Override

  public NComm scomm() {
    // The comm object of the serial configuration is expected to be an NComm. Otherwise the cast
    // throws.
    return (NComm) getSerialConfig().comm();
  }

  //endregion Override

  public static Lexicon LEX = Lexicon.make(BValletoEnOceanEvcNetwork.class);
}
