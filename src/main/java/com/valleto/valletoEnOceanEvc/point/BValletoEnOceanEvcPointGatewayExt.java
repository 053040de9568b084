/*
 * Builds the gateway's discovery list in two passes over one shared list of free channels: first
 * up to twelve rocker and button leaves, then one group per parsed profile folder. Each leaf or
 * group takes the next free channel in ascending order. Both passes stop when the channels run
 * out, so buttons always take channels before profiles do.
 */
package com.valleto.valletoEnOceanEvc.point;

import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcGateway;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryGroup;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;
import com.tridium.ndriver.point.BNPointDeviceExt;
import com.tridium.ndriver.point.BNPointFolder;

import java.util.ArrayList;
import java.util.List;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The {@code points} extension of the gateway. Its points get a BValletoEnOceanEvcProxyExtGateway
 * and send on one of the gateway's 128 channels. Discovery offers the rocker and button leaves and
 * one group per host-to-actuator data block of eep/eep.xml, each on its own free channel.
 */
@NiagaraType
public class BValletoEnOceanEvcPointGatewayExt extends BNPointDeviceExt implements BINDiscoveryHost {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcPointGatewayExt.class);

  //endregion Type

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public final BValletoEnOceanEvcGateway getValletoEnOceanEvcGateway() {
    return (BValletoEnOceanEvcGateway) getDevice();
  }

  @Override
  public Type getProxyExtType() {
    return BValletoEnOceanEvcProxyExtGateway.TYPE;
  }

  @Override
  public Type getPointFolderType() {
    return BNPointFolder.TYPE;
  }

  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception {
    BValletoEnOceanEvcGateway gateway = getValletoEnOceanEvcGateway();
    // The channels whose channelData slot is empty, in ascending order; each leaf or group takes
    // the next one.
    List<Integer> freeChannels = new ArrayList<Integer>();
    for (int ch = 0; ch < 128; ch++) {
      // A channel counts as free when its channelData slot prints as an empty string. For example,
      // with channels 0 and 2 in use, freeChannels starts 1, 3, 4, so RockerAB gets 1 and RockerCD
      // gets 3.
      if (gateway.get("channelData" + ch).toString().isEmpty()) {
        freeChannels.add(ch);
      }
    }
    int next = 0;
    List<BINDiscoveryObject> objects = new ArrayList<BINDiscoveryObject>();

    // Rockers and buttons: ordinals 0 to 11 of the act-as enum.
    for (int k = 0; k < 12 && next < freeChannels.size(); k++) {
      BValletoEnOceanEvcPointDiscoveryLeafGateway leaf = new BValletoEnOceanEvcPointDiscoveryLeafGateway();
      // All rocker and button leaves share the BW_TYPE point type; the tag (such as "ButtonA" for
      // k = 4) and the ordinal k tell them apart.
      leaf.init(BValletoEnOceanEvcPointDiscoveryLeaf.BW_TYPE, freeChannels.get(next++), BValletoEnOceanEvcActAsEnum.make(k).getTag(), k);
      objects.add(leaf);
    }

    // Host-to-actuator profiles: folder i holds the points folderMarker[i] up to folderMarker[i+1].
    gateway.clearXmlReadPoints();
    gateway.doParseXml();
    BValletoEnOceanEvcPoint[] points = gateway.getXmlReadPoints();
    // A folder needs the next marker to end it, hence i + 1 < length, and a null name stops the
    // loop. For folderMarker {0, 3, 5}, folder 0 gets points 0 to 2 and folder 1 gets points 3 and
    // 4, and all leaves of a group share the group's one channel.
    for (int i = 0; i + 1 < gateway.pointFolderName.length && gateway.pointFolderName[i] != null && next < freeChannels.size(); i++) {
      int channel = freeChannels.get(next++);
      BNDiscoveryGroup group = new BNDiscoveryGroup();
      group.setDescription(gateway.pointFolderName[i]);
      for (int p = gateway.folderMarker[i]; p < gateway.folderMarker[i + 1] && p < points.length; p++) {
        BValletoEnOceanEvcPointDiscoveryLeafGateway leaf = new BValletoEnOceanEvcPointDiscoveryLeafGateway();
        leaf.init(points[p].getPointType(), channel, points[p].getPointType(), points[p].getDescription(), points[p], i);
        // The trailing "?" makes the component pick a unique name, so every leaf can be added
        // under the same base name.
        group.add("point?", leaf);
      }
      objects.add(group);
    }
    return objects.toArray(new BINDiscoveryObject[objects.size()]);
  }
}
