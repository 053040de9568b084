/*
 * Hooks an EnOcean device's points into ndriver: new proxy points get BValletoEnOceanEvcProxyExt,
 * folders are plain BNPointFolder, and discovery re-parses eep/eep.xml every time it runs. The
 * extension must sit on a BValletoEnOceanEvcDevice, since getDevice() is cast to that type.
 */
package com.valleto.valletoEnOceanEvc.point;

import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcDevice;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.point.BNPointDeviceExt;
import com.tridium.ndriver.point.BNPointFolder;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The {@code points} extension of an EnOcean device. Its points get a BValletoEnOceanEvcProxyExt;
 * discovery offers the points of the device's chosen profile in eep/eep.xml.
 */
@NiagaraType
public class BValletoEnOceanEvcPointDeviceExt extends BNPointDeviceExt implements BINDiscoveryHost {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcPointDeviceExt.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public final BValletoEnOceanEvcDevice getValletoEnOceanEvcDevice() {
    return (BValletoEnOceanEvcDevice) getDevice();
  }

  @Override
  public Type getProxyExtType() {
    return BValletoEnOceanEvcProxyExt.TYPE;
  }

  @Override
  public Type getPointFolderType() {
    return BNPointFolder.TYPE;
  }

  /**
   * One leaf per point of the device's profile. A device without a profile offers none.
   */
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception {
    BValletoEnOceanEvcDevice device = getValletoEnOceanEvcDevice();
    // The list is cleared before doParseXml fills it, and getXmlReadPoints is read only
    // afterwards, so the array holds this run's parse result.
    device.clearXmlReadPoints();
    device.doParseXml();
    BValletoEnOceanEvcPoint[] points = device.getXmlReadPoints();
    BINDiscoveryObject[] leaves = new BINDiscoveryObject[points.length];
    for (int i = 0; i < points.length; i++) {
      BValletoEnOceanEvcPointDiscoveryLeaf leaf = new BValletoEnOceanEvcPointDiscoveryLeaf();
      // Every leaf is addressed by the device's gateway address rather than by a channel, and it
      // takes its point object along so it can copy the remaining settings.
      leaf.init(points[i].getPointType(), device.getGatewayAddress(), points[i].getPointType(), points[i].getDescription(), points[i]);
      leaves[i] = leaf;
    }
    return leaves;
  }
}
