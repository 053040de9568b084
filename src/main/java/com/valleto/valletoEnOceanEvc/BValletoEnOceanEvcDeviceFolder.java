/*
 * Limits where an EnOcean device folder may be placed: isParentLegal accepts only the network
 * itself or another folder of this type. Folders can therefore nest to any depth but cannot sit
 * anywhere else, and since the folder is no discovery host it offers nothing to discover.
 */
package com.valleto.valletoEnOceanEvc;

import com.tridium.ndriver.BNDeviceFolder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Device folder of the EnOcean network. It holds gateways and devices; the network does no device
 * discovery, so the folder is no discovery host.
 */
@NiagaraType
public class BValletoEnOceanEvcDeviceFolder extends BNDeviceFolder {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcDeviceFolder.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  @Override
  public boolean isParentLegal(BComponent parent) {
    // Folders sit under the network or nest in other folders of it.
    return (parent instanceof BValletoEnOceanEvcNetwork) || (parent instanceof BValletoEnOceanEvcDeviceFolder);
  }
}
