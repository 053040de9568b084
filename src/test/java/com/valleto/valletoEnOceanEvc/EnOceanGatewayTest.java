/*
 * Starts a station against the serial gateway gw and checks what the gateway component sends and
 * stores. That covers the configuration read at start, the repeat and filter modes it writes,
 * ping, the 64-entry filter table mirrored in filterChannel properties, and teach-in. start()
 * clears gw's request log, so counts cover only each case's own requests.
 */
package com.valleto.valletoEnOceanEvc;

import static com.valleto.valletoEnOceanEvc.EnOceanStation.await;
import static org.junit.jupiter.api.Assertions.*;

import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcActAsEnum;

import java.util.Arrays;
import java.util.List;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;

import org.junit.jupiter.api.Test;

/**
 * The gateway's jobs over the serial line: start, configuration, ping, filter channels, teach-in.
 * The stand-in's chip ID is 05:12:a3:c4, so a telegram on channel n is sent as 05 12 a3 n.
 */
class EnOceanGatewayTest {

  @Test
  void startInstallsTheListenerOpensTheLineAndAnAddedGatewayReadsItsConfiguration() throws Exception {
    // The network starts first, and the configuration read happens when the gateway is added to
    // the running network. The first three requests are FF F9, FF F8 and FF F7, in that order. A
    // later telegram reaching the device shows that the listener is installed.
    try (EnOceanStation s = new EnOceanStation()) {
      BValletoEnOceanEvcDevice dev = s.device("Sensor", "01:8a:0b:ff");
      s.net.start();
      s.net.add("Gateway", s.gateway);
      await(() -> "01.02.03".equals(s.gateway.getFirmwareVersion()));
      assertEquals("ff:80:12:80", s.gateway.getEnOceanBaseId());
      assertEquals("05:12:a3:c4", s.gateway.getEnOceanChipId());
      List<int[]> req = s.gw.requests();
      assertEquals("ff f9 ff f8 ff f7", EnOceanStation.hex(req.get(0), 2, 4) + " " + EnOceanStation.hex(req.get(1), 2, 4) + " " + EnOceanStation.hex(req.get(2), 2, 4));

      s.gw.sendTelegram(0xA5, new int[] {0, 0, 0, 0x08}, "01:8a:0b:ff", 0, 60);
      await(() -> dev.getSignalStrength() == -60);
    }
  }

  @Test
  void startWritesTheStationsModesToAGatewayThatHoldsOthers() throws Exception {
    try (EnOceanStation s = new EnOceanStation()) {
      // Start writes the station's values over what gw held. The two modes map in opposite ways:
      // false filter is written as 0xFF and false repeat as 0x00, matching true giving 0x00 and
      // 0xFF further down.
      s.gw.filterMode = 0x00;
      s.gw.repeatMode = 0xFF;
      s.start();
      assertEquals(0xFF, s.gw.filterMode);
      assertEquals(0x00, s.gw.repeatMode);
      assertFalse(s.gateway.getFilterMode());
      assertFalse(s.gateway.getRepeatMode());
    }
  }

  @Test
  void getGatewayConfigurationStoresWhatTheGatewayHoldsAndWritesNothingBack() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      s.gw.chipId = 0x0512A3D0;
      s.gw.firmware = new int[] {2, 1, 7};
      s.gw.filterMode = 0x00;
      s.gw.repeatMode = 0xFF;
      s.gw.optionalData = 0x00;
      s.gw.compatibilityMode = 0xFF;
      // Reading turns chip ID 0x0512A3D0 into 05:12:a3:d0 and firmware {2,1,7} into 02.01.07.
      // Filter 0x00, and repeat or compatibility 0xFF, read as true; optional data 0x00 reads as
      // false. settle lets queued work run before any FF/FF request is counted.
      s.gateway.getGatewayConfiguration();
      await(() -> !s.gateway.getOptionalData());
      s.settle();
      assertEquals("05:12:a3:d0", s.gateway.getEnOceanChipId());
      assertEquals("02.01.07", s.gateway.getFirmwareVersion());
      assertTrue(s.gateway.getFilterMode());
      assertTrue(s.gateway.getRepeatMode());
      assertTrue(s.gateway.getCompatibilityMode());
      assertEquals(0, s.requests(0xFF));
      assertEquals(0x00, s.gw.optionalData);
    }
  }

  @Test
  void setGatewayConfigurationAndAChangeOfRepeatOrFilterModeWriteTheModes() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      s.gateway.setRepeatMode(true);
      await(() -> s.gw.repeatMode == 0xFF);
      s.gateway.setFilterMode(true);
      await(() -> s.gw.filterMode == 0x00);
      // Changing optional data alone writes nothing, so gw keeps 0xFF. Only
      // setGatewayConfiguration sends it, as 0x00 for false, and the modes stay as set.
      s.gateway.setOptionalData(false);
      s.settle();
      assertEquals(0xFF, s.gw.optionalData);
      s.gateway.setGatewayConfiguration();
      await(() -> s.gw.optionalData == 0x00);
      assertEquals(0xFF, s.gw.repeatMode);
      assertEquals(0x00, s.gw.filterMode);
    }
  }

  @Test
  void pingIsOkWhileTheGatewayAnswersAndDownWhenTheLineIsSilent() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      s.gateway.ping();
      assertEquals(BStatus.ok, s.gateway.getStatus());
      s.gw.setSilent(true);
      s.gateway.ping();
      assertTrue(s.gateway.getStatus().isDown());
      assertEquals("Null Response", s.gateway.getFaultCause());
    }
  }

  @Test
  void readAllFilterChannelsShowsTheGatewayTableAndRewritesNothing() throws Exception {
    try (EnOceanStation s = new EnOceanStation()) {
      s.gw.setChannel(3, 0xA5, new int[] {0x01, 0x8a, 0x0b, 0xff});
      s.gw.setChannel(10, 0xF6, new int[] {0x00, 0x25, 0x3c, 0x01});
      s.start();
      // The table is filled in gw before start. Reading sends 64 FA requests, one per channel, and
      // shows each entry as ORG plus ID. No F3 or FC request goes out.
      s.gateway.readAllFilterChannels();
      await(() -> s.requests(0xFA) == 64);
      s.settle();
      assertEquals("a5:01:8a:0b:ff", s.gateway.get("filterChannel3").toString());
      assertEquals("f6:00:25:3c:01", s.gateway.get("filterChannel10").toString());
      assertEquals(0, s.requests(0xF3) + s.requests(0xFC));
      assertTableAsProperties(s);
    }
  }

  @Test
  void writeAllEditOneAndDeleteAllLeaveTheGatewayTableAsThePropertiesSay() throws Exception {
    try (EnOceanStation s = new EnOceanStation()) {
      s.gateway.add("filterChannel5", BString.make("a5:01:02:03:04"), 4);   // as saved in the station
      s.start();
      // A filterChannel property saved before start is not written by start;
      // writeAllFilterChannels puts it into gw's table.
      assertNull(s.gw.channel(5));
      s.gateway.writeAllFilterChannels();
      s.settle();
      assertTableAsProperties(s);

      s.gateway.set("filterChannel7", BString.make("d5:00:11:22:33"));
      await(() -> s.gw.channel(7) != null);
      // Setting a property writes its channel at once, and an empty string clears that channel in
      // gw.
      s.gateway.set("filterChannel5", BString.make(""));
      await(() -> s.gw.channel(5) == null);
      assertTableAsProperties(s);

      s.gateway.deleteAllFilterChannels();
      s.settle();
      assertEquals("", s.gateway.get("filterChannel7").toString());
      assertTableAsProperties(s);
    }
  }

  @Test
  void teachInSendsTheProfileAndTheRockerTeachInTelegrams() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      BNumericWritable profile = new BNumericWritable();
      profile.setProxyExt(EnOceanStation.gatewayExt(20, BValletoEnOceanEvcActAsEnum.a5_38_08_01));
      s.gateway.getPoints().add("Time", profile);
      BBooleanWritable rocker = new BBooleanWritable();
      rocker.setProxyExt(EnOceanStation.gatewayExt(21, BValletoEnOceanEvcActAsEnum.RockerCD));
      s.gateway.getPoints().add("Rocker", rocker);
      rocker.setFallback(new BStatusBoolean(true));
      await(() -> s.telegrams().size() == 2);
      // clearRequests also empties gw's telegram list, so the counts below start from zero.
      s.gw.clearRequests();

      // A5-38-08 teach-in: func 38, type 08, manufacturer 7FF, LRN type bit set, ORG 07.
      s.gateway.teachIn(BInteger.make(20));
      await(() -> s.telegrams().size() == 1);
      // The teach-in on channel 20 comes from sender byte 0x14. Rocker channel 21 (0x15) sends its
      // press and release with the point's value, then an ORG 05 telegram: three telegrams in all.
      s.gateway.teachIn(BInteger.make(21));
      await(() -> s.telegrams().size() == 4);
      assertEquals(Arrays.asList(
          "07 e0 47 ff 80 05 12 a3 14 00",
          "f6 00 00 00 50 05 12 a3 15 30",    // rocker CD pressed (the point's value)
          "f6 00 00 00 00 05 12 a3 15 20",    // released
          "05 00 00 00 00 05 12 a3 15 00"), s.telegrams());
    }
  }

  @Test
  void stationBootLeavesTheUnlicensedNetworkInFaultWithNothingSent() throws Exception {
    try (EnOceanStation s = new EnOceanStation()) {
      s.net.add("Gateway", s.gateway);
      // Booting faults the network as unlicensed and leaves the gateway stopped. After 300 ms gw
      // has still received nothing.
      s.station.boot();
      assertTrue(s.net.getStatus().isFault());
      assertTrue(s.net.getFaultCause().startsWith("Unlicensed: "));
      assertFalse(s.gateway.isRunning());
      Thread.sleep(300);
      assertTrue(s.gw.requests().isEmpty());
    }
  }

  /** Each of the stand-in's 64 channels holds what the gateway's filterChannel property says. */
  static void assertTableAsProperties(EnOceanStation s) {
    for (int ch = 0; ch < 64; ch++) {
      int[] c = s.gw.channel(ch);
      // The expected text is built from bytes 0 and 3..6 of gw's entry, or an empty string for an
      // empty channel, and compared for all 64 channels.
      String table = c == null ? "" : String.format("%02x:%02x:%02x:%02x:%02x", c[0], c[3], c[4], c[5], c[6]);
      assertEquals(s.gateway.get("filterChannel" + ch).toString(), table, "channel " + ch);
    }
  }
}
