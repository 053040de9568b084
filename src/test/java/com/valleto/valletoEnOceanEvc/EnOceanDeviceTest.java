/*
 * Builds a station per case and feeds telegrams through the serial gateway gw. The cases check how
 * a device learns its ID, how telegrams become point values and signal strength, and which points
 * discovery offers from the chosen profile. sendTelegram takes the ORG, the data bytes, the sender
 * ID, the status and the RSSI. The last two cases parse raw frames with
 * ValletoEnOceanEvcLinkMessage alone, without a station.
 */
package com.valleto.valletoEnOceanEvc;

import static com.valleto.valletoEnOceanEvc.EnOceanStation.await;
import static org.junit.jupiter.api.Assertions.*;

import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.valleto.valletoEnOceanEvc.comm.ValletoEnOceanEvcLinkMessage;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcPointDiscoveryLeaf;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProfilesEnum;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExt;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.status.BStatus;
import javax.baja.sys.BFacets;
import javax.baja.units.BUnit;

import org.junit.jupiter.api.Test;

/**
 * EnOcean devices: learning the ID, reading values from telegrams, point discovery from eep.xml,
 * ping. The stand-in gateway has address 1.
 */
class EnOceanDeviceTest {

  @Test
  void aDeviceInRecordModeLearnsItsIdFromTheFirstTelegramOfItsProfilesKind() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      BValletoEnOceanEvcDevice dev = s.device("Temperature", "00:00:00:00");
      // Record mode accepts only a telegram of the chosen profile's kind. The F6 rocker telegram
      // is passed over, while the 4BS data sent with ORG 07 is taken. Learning clears RecordId,
      // stores the sender ID, takes gateway address 1 and leaves the device ok.
      dev.setAvailableProfiles(BValletoEnOceanEvcProfilesEnum.a5_02_05);
      dev.setRecordId(true);
      s.gw.sendTelegram(0xF6, new int[] {0x30}, "00:25:3c:01", 0x30, 50);             // a rocker: other kind
      s.gw.sendTelegram(0x07, new int[] {0, 0, 0x80, 0x08}, "01:8a:0b:ff", 0, 70);    // 4BS as ORG 07
      await(() -> !dev.getRecordId());
      assertEquals("01:8a:0b:ff", dev.getEnOceanId());
      assertEquals(1, dev.getGatewayAddress());
      assertEquals(BStatus.ok, dev.getStatus());
    }
  }

  @Test
  void recordingWithoutAChosenProfileIsRefused() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      BValletoEnOceanEvcDevice dev = s.device("New", "00:00:00:00");
      dev.setRecordId(true);
      s.gw.sendTelegram(0xA5, new int[] {0, 0, 0x80, 0x08}, "01:8a:0b:ff", 0, 70);
      await(() -> dev.getStatus().isFault());
      // Without a profile the device goes to fault with this cause, keeps its old ID and stays in
      // record mode.
      assertEquals("Please set \"Available Profiles\" before recording ID.", dev.getFaultCause());
      assertEquals("00:00:00:00", dev.getEnOceanId());
      assertTrue(dev.getRecordId());
    }
  }

  @Test
  void telegramsFromALearntDeviceUpdateItsPointsAndSignalStrengthAndLeaveOthersAlone() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      BValletoEnOceanEvcDevice occupancy = s.device("Occupancy", "01:8a:0b:ff");
      occupancy.setAvailableProfiles(BValletoEnOceanEvcProfilesEnum.a5_07_01);
      BValletoEnOceanEvcDevice rocker = s.device("Rocker", "00:25:3c:01");
      rocker.setAvailableProfiles(BValletoEnOceanEvcProfilesEnum.f6_02_01);
      Map<String, BControlPoint> o = addDiscovered(occupancy);
      Map<String, BControlPoint> r = addDiscovered(rocker);

      // A5-07-01: supply voltage 200 of 250 (5 V), PIR 150 (128..255 motion), voltage supported
      s.gw.sendTelegram(0xA5, new int[] {200, 0, 150, 0x09}, "01:8a:0b:ff", 0, 70);
      // F6-02-01: rocker 1st action 1 (Button AO), energy bow pressed
      s.gw.sendTelegram(0xF6, new int[] {0x30}, "00:25:3c:01", 0x30, 55);
      // the listener sets the signal strength before the points read the telegram
      await(() -> ((BBooleanPoint) r.get("Energy bow")).getOut().getValue()
          && "Button_AO".equals(((BEnumPoint) r.get("Rocker 1st action")).getOut().getValue().getTag()));
      // The supply voltage maps 200 of 250 onto 0..5, so 200 / 250 × 5 = 4.0. PIR 150 falls in the
      // motion range. The low bit that 0x09 adds to 0x08 sets the voltage-availability Boolean.
      assertEquals(4.0, ((BNumericPoint) o.get("Supply voltage")).getOut().getValue(), 1e-4);
      assertEquals("Motion_detected", ((BEnumPoint) o.get("PIR Status")).getOut().getValue().getTag());
      assertTrue(((BBooleanPoint) o.get("Supply voltage availability")).getOut().getValue());
      // Each device keeps the negated RSSI of its own last telegram, so 70 becomes -70 and 55
      // becomes -55.
      assertEquals(-70, occupancy.getSignalStrength());
      assertEquals(-55, rocker.getSignalStrength());

      // A telegram from another ID, or one from the occupancy ID with the rocker's ORG, must not
      // change the occupancy points. Telegrams are handled in order, so once the later Button BO
      // telegram (0x70, energy bow still set) is seen, the two earlier ones have been handled too.
      s.gw.sendTelegram(0xA5, new int[] {100, 0, 10, 0x08}, "01:8a:0b:fe", 0, 70);   // another ID
      s.gw.sendTelegram(0xF6, new int[] {0x10}, "01:8a:0b:ff", 0x30, 70);            // the occupancy ID, rocker kind
      s.gw.sendTelegram(0xF6, new int[] {0x70}, "00:25:3c:01", 0x30, 55);            // Button BO
      await(() -> "Button_BO".equals(((BEnumPoint) r.get("Rocker 1st action")).getOut().getValue().getTag()));
      assertEquals(4.0, ((BNumericPoint) o.get("Supply voltage")).getOut().getValue(), 1e-4);
      assertEquals("Motion_detected", ((BEnumPoint) o.get("PIR Status")).getOut().getValue().getTag());
    }
  }

  @Test
  void pointDiscoveryOffersTheChosenProfilesPointsFromEepXml() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      BValletoEnOceanEvcDevice none = s.device("None", "01:02:03:05");
      // A device with no profile chosen offers no points.
      assertEquals(0, EnOceanStation.discover(none.getPoints()).length);

      BValletoEnOceanEvcDevice dev = s.device("Climate", "01:02:03:04");
      dev.setAvailableProfiles(BValletoEnOceanEvcProfilesEnum.a5_04_01);
      Map<String, BControlPoint> p = addDiscovered(dev);
      // A5-04-01 offers three points, named by their eep.xml descriptions. Temperature reads 8
      // bits from bit 16 and maps raw 0..250 onto 0.0..40.0. The availability Boolean is the
      // single bit at 30.
      assertEquals(3, p.size());
      BNumericPoint temperature = (BNumericPoint) p.get("Temperature");
      BValletoEnOceanEvcProxyExt ext = (BValletoEnOceanEvcProxyExt) temperature.getProxyExt();
      assertEquals("16 8 0 250 0.0 40.0 4", ext.getOffset() + " " + ext.getSize() + " " + ext.getRangeMin() + " " + ext.getRangeMax()
          + " " + ext.getScaleMin() + " " + ext.getScaleMax() + " " + ext.getDeviceType());
      assertEquals(BUnit.getUnit("celsius"), temperature.getFacets().get(BFacets.UNITS));
      assertEquals(BUnit.getUnit("percent"), p.get("Humidity").getFacets().get(BFacets.UNITS));
      BValletoEnOceanEvcProxyExt tsn = (BValletoEnOceanEvcProxyExt) p.get("Temperature Sensor Availability").getProxyExt();
      assertEquals("30 1 1", tsn.getOffset() + " " + tsn.getSize() + " " + tsn.getDeviceType());
      assertTrue(p.get("Temperature Sensor Availability") instanceof BBooleanPoint);
    }
  }

  @Test
  void devicePingStaysOkWithoutAskingTheGateway() throws Exception {
    try (EnOceanStation s = new EnOceanStation().start()) {
      BValletoEnOceanEvcDevice dev = s.device("Sensor", "01:8a:0b:ff");
      // With gw silent, a device ping still leaves the device ok. After settle, gw's request list
      // is empty, so the ping put nothing on the line.
      s.gw.setSilent(true);
      dev.ping();
      assertEquals(BStatus.ok, dev.getStatus());
      s.settle();
      assertTrue(s.gw.requests().isEmpty());
    }
  }

  @Test
  void aFrameIsTakenOnlyWithItsChecksumsRight() throws Exception {
    // A 4BS telegram from 01:8a:0b:ff with its optional block (RSSI 70), sums C1 and 52.
    int[] frame = {0xA5, 0x5A, 0x01, 0xA5, 0x00, 0x00, 0x7F, 0x08, 0x01, 0x8A, 0x0B, 0xFF, 0x00, 0xC1,
        0xB5, 0x5B, 0x00, 0xFF, 0xFF, 0xFF, 0xFF, 0x46, 0x00, 0x52};
    // The untouched frame is accepted. Changing a byte ahead of the C1 sum makes receive refuse
    // it, and so does changing the RSSI byte 0x46 (70), which the 52 sum covers. The first change
    // is undone before the second, so each refusal comes from one wrong sum.
    assertTrue(receive(frame));
    frame[6] = 0x7E;
    assertFalse(receive(frame));
    frame[6] = 0x7F;
    frame[21] = 0x47;
    assertFalse(receive(frame));
  }

  @Test
  void aTelegramWithoutItsOptionalBlockEndsAtAGapByteAndTheNextFrameIsRead() throws Exception {
    // Each C1 sum is followed by a byte other than an optional block: 0x00 after the first frame,
    // 0xA5 after the second. The frame still ends at the sum, and available() == 0 shows that the
    // trailing 0xA5 is consumed as well.
    int[] line = {0xA5, 0x5A, 0x01, 0xA5, 0x00, 0x00, 0x7F, 0x08, 0x01, 0x8A, 0x0B, 0xFF, 0x00, 0xC1, 0x00,
        0xA5, 0x5A, 0x01, 0xA5, 0x00, 0x00, 0x7F, 0x08, 0x01, 0x8A, 0x0B, 0xFF, 0x00, 0xC1, 0xA5};
    byte[] b = new byte[line.length];
    for (int i = 0; i < b.length; i++) b[i] = (byte) line[i];
    ByteArrayInputStream in = new ByteArrayInputStream(b);
    ValletoEnOceanEvcLinkMessage lm = new ValletoEnOceanEvcLinkMessage(64);
    assertTrue(lm.receive(in));
    assertTrue(lm.receive(in));
    assertEquals(0, in.available());
  }

  /**
   * A new message is made for each call, so nothing carries over from one frame to the next.
   */
  private static boolean receive(int[] frame) throws Exception {
    byte[] b = new byte[frame.length];
    for (int i = 0; i < b.length; i++) b[i] = (byte) frame[i];
    return new ValletoEnOceanEvcLinkMessage(64).receive(new ByteArrayInputStream(b));
  }

  /** Adds every point device discovery offers, by the description, as the first type it allows. */
  static Map<String, BControlPoint> addDiscovered(BValletoEnOceanEvcDevice dev) throws Exception {
    Map<String, BControlPoint> points = new HashMap<String, BControlPoint>();
    for (BINDiscoveryObject o : EnOceanStation.discover(dev.getPoints())) {
      BValletoEnOceanEvcPointDiscoveryLeaf leaf = (BValletoEnOceanEvcPointDiscoveryLeaf) o;
      // Every point is added as point?, and the trailing ? makes add choose a unique name. The map
      // is keyed by discovery name, so if two leaves shared a description, only the last point
      // would stay.
      points.put(leaf.getDiscoveryName(), EnOceanStation.add(dev.getPoints(), leaf, "point?"));
    }
    return points;
  }
}
