/*
 * Checks what point discovery offers on the gateway, and how points added from it store channel
 * data and send telegrams. Discovery hands out free channels in order: four rockers, eight
 * buttons, then one channel per output-profile group, skipping channels that existing points hold.
 * Points are written through their fallback. The sent telegrams are read back as ORG, data, sender
 * (chip ID with the channel as last byte) and status.
 */
package com.valleto.valletoEnOceanEvc;

import static com.valleto.valletoEnOceanEvc.EnOceanStation.await;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryGroup;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcActAsEnum;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcPointDiscoveryLeafGateway;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;

import org.junit.jupiter.api.Test;

/**
 * Points of the gateway: discovery of rockers, buttons and output profiles on free channels, and
 * the telegrams their writes send (sender 05 12 a3 plus the channel).
 */
class EnOceanGatewayPointsTest {

  @Test
  void pointDiscoveryOffersRockersButtonsAndOutputProfilesOnFreeChannels() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      BBooleanWritable used = new BBooleanWritable();
      // A ButtonA point already on channel 0 pushes everything up by one. Rockers take 1..4,
      // buttons take 5..12, and the switching group's points all land on 14.
      used.setProxyExt(EnOceanStation.gatewayExt(0, BValletoEnOceanEvcActAsEnum.ButtonA));
      s.gateway.getPoints().add("Used", used);
      BINDiscoveryObject[] found = EnOceanStation.discover(s.gateway.getPoints());

      List<String> leaves = new ArrayList<String>();
      for (int i = 0; i < 12; i++) {
        BValletoEnOceanEvcPointDiscoveryLeafGateway leaf = (BValletoEnOceanEvcPointDiscoveryLeafGateway) found[i];
        leaves.add(leaf.getDiscoveryName() + "@" + leaf.getChannel());
      }
      assertEquals(Arrays.asList("RockerAB@1", "RockerCD@2", "RockerEF@3", "RockerGH@4", "ButtonA@5", "ButtonB@6",
          "ButtonC@7", "ButtonD@8", "ButtonE@9", "ButtonF@10", "ButtonG@11", "ButtonH@12"), leaves);
      // Fifteen objects: the twelve leaves and three groups. The casts of found[12] to found[14]
      // rely on that order.
      assertEquals(15, found.length);
      assertEquals("A5-20-01 Battery Powered Actuator - Controller to actuator", ((BNDiscoveryGroup) found[12]).getDescription());
      assertEquals("A5-38-08 Gateway - Dimming", ((BNDiscoveryGroup) found[14]).getDescription());
      BNDiscoveryGroup switching = (BNDiscoveryGroup) found[13];
      assertEquals("A5-38-08 Gateway - Switching", switching.getDescription());
      List<String> points = new ArrayList<String>();
      for (BValletoEnOceanEvcPointDiscoveryLeafGateway leaf : switching.getChildren(BValletoEnOceanEvcPointDiscoveryLeafGateway.class)) {
        points.add(leaf.getDiscoveryName() + ":" + leaf.getValidDatabaseTypes()[0].getTypeName() + "@" + leaf.getChannel());
      }
      assertEquals(Arrays.asList("Time:NumericWritable@14", "Lock:BooleanWritable@14",
          "Delay or duration:BooleanWritable@14", "Switching command:BooleanWritable@14"), points);

      BControlPoint rocker = EnOceanStation.add(s.gateway.getPoints(), (BValletoEnOceanEvcPointDiscoveryLeafGateway) found[1], "Rocker");
      BControlPoint time = EnOceanStation.add(s.gateway.getPoints(), leaf(switching, "Time"), "Time");
      BControlPoint on = EnOceanStation.add(s.gateway.getPoints(), leaf(switching, "Switching command"), "On");
      // Adding a point fills the gateway's channelData property for its channel. A rocker stores
      // its kind, and a profile point stores its data bytes and profile tag. isExisting holds for
      // the leaf the rocker came from and not for its neighbour.
      assertEquals("RockerCD", s.gateway.get("channelData2").toString());
      assertTrue(((BValletoEnOceanEvcPointDiscoveryLeafGateway) found[1]).isExisting(rocker));
      assertFalse(((BValletoEnOceanEvcPointDiscoveryLeafGateway) found[0]).isExisting(rocker));
      assertEquals("08:00:00:00/a5_38_08_01", s.gateway.get("channelData14").toString());
      assertEquals("RockerCD 2", ext(rocker).getFakeDevice().getTag() + " " + ext(rocker).getChannel());
      // Offsets are bit positions within the four data bytes. Time is bits 8..23, the second and
      // third bytes, and the switching command is bit 31, the low bit of the last byte.
      assertEquals("a5_38_08_01 14 8 16", ext(time).getFakeDevice().getTag() + " " + ext(time).getChannel() + " " + ext(time).getOffset() + " " + ext(time).getSize());
      assertEquals("a5_38_08_01 14 31 1", ext(on).getFakeDevice().getTag() + " " + ext(on).getChannel() + " " + ext(on).getOffset() + " " + ext(on).getSize());
    }
  }

  @Test
  void gatewayPointWritesSendTheProfileTelegramAndRockerAndButtonPressAndRelease() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      BINDiscoveryObject[] found = EnOceanStation.discover(s.gateway.getPoints());
      BNDiscoveryGroup switching = (BNDiscoveryGroup) found[13];
      BBooleanWritable on = (BBooleanWritable) EnOceanStation.add(s.gateway.getPoints(), leaf(switching, "Switching command"), "On");
      BNumericWritable time = (BNumericWritable) EnOceanStation.add(s.gateway.getPoints(), leaf(switching, "Time"), "Time");
      BBooleanWritable rocker = (BBooleanWritable) EnOceanStation.add(s.gateway.getPoints(), (BValletoEnOceanEvcPointDiscoveryLeafGateway) found[1], "Rocker");
      BBooleanWritable button = (BBooleanWritable) EnOceanStation.add(s.gateway.getPoints(), (BValletoEnOceanEvcPointDiscoveryLeafGateway) found[11], "Button");

      // Each write sends the channel's whole telegram with every point's current value. On alone
      // gives data 01 00 00 09. Time 10 s then puts 0x64 = 100 into the Time bytes, and On's bit
      // stays set.
      on.setFallback(new BStatusBoolean(true));      // A5-38-08 command 1, switch on
      time.setFallback(new BStatusNumeric(10.0));    // time 10 s = 100 tenths
      await(() -> s.telegrams().size() == 2);
      // A rocker or button write sends two telegrams: a press with status 30, then a release with
      // status 20. The button's false value still goes out as a press and a release, both with
      // zero data.
      rocker.setFallback(new BStatusBoolean(true));
      await(() -> s.telegrams().size() == 4);
      button.setFallback(new BStatusBoolean(false));
      await(() -> s.telegrams().size() == 6);
      assertEquals(Arrays.asList(
          "a5 01 00 00 09 05 12 a3 0d 08",
          "a5 01 00 64 09 05 12 a3 0d 08",
          "f6 00 00 00 50 05 12 a3 01 30",
          "f6 00 00 00 00 05 12 a3 01 20",
          "f6 00 00 00 00 05 12 a3 0b 30",
          "f6 00 00 00 00 05 12 a3 0b 20"), s.telegrams());
      // channelData13 holds the last data bytes in reverse order: 01 00 64 09 is stored as
      // 09:64:00:01.
      assertEquals("09:64:00:01/a5_38_08_01", s.gateway.get("channelData13").toString());
      assertTrue(ext(time).getStatus().isOk());
    }
  }

  static BValletoEnOceanEvcProxyExtGateway ext(BControlPoint p) {
    return (BValletoEnOceanEvcProxyExtGateway) p.getProxyExt();
  }

  /**
   * Looks up a group's leaf by discovery name and fails the case with that name if none matches.
   */
  static BValletoEnOceanEvcPointDiscoveryLeafGateway leaf(BNDiscoveryGroup group, String name) {
    for (BValletoEnOceanEvcPointDiscoveryLeafGateway l : group.getChildren(BValletoEnOceanEvcPointDiscoveryLeafGateway.class)) {
      if (l.getDiscoveryName().equals(name)) return l;
    }
    throw new AssertionError(name);
  }
}
