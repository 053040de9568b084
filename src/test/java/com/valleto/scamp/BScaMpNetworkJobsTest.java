package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.*;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDevcatEnum;
import com.valleto.scamp.enums.BScaMpStateValEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpJobParams;
import com.valleto.scamp.network.BScaMpPoints;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.baja.job.BJobState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.MpBusStandIn;

/**
 * The network's comm jobs started with startCommJob (config mode), stopCommJob, CSV export and
 * import, the global poll time, device flag updates and the points manager's discovery job.
 */
class BScaMpNetworkJobsTest
{
  /**
   * Short names for the three-state values that most assertions compare against.
   */
  static final BScaMpStateValEnum YES = BScaMpStateValEnum.yes, NO = BScaMpStateValEnum.no, UNKNOWN = BScaMpStateValEnum.unknown;

  MpStation s;

  @AfterEach
  void tearDown() throws Exception { if (s != null) s.close(); }

  @Test
  void stateJobSetsTheStateBitsEachProfileHas() throws Exception
  {
    s = new MpStation();
    BScaMpDevice fire = s.device("Fire", 1, "11111-00001-000-001", 4);
    BScaMpDevice act = s.device("Act", 2, "11111-00002-000-002", 1);
    // Each device's GET_STATE reply is set byte by byte before start, so the first poll already
    // sees them.
    s.bus.getDevice(1).setRegister(MpBusStandIn.GET_STATE, 0x12, 0x50, 0, 0x08, 0, 0, 0);
    s.bus.getDevice(2).setRegister(MpBusStandIn.GET_STATE, 0xA0, 0x08, 0, 0, 0, 0, 0);
    s.start();

    // The run records exactly two events, " " and then "", for a single job.
    List<String> events = s.run(MpStation.job(1, "Fire;Act;", BScaMpCommEnum.MP_GET_STATE, 1));

    assertEquals(Arrays.asList(" ", ""), events);
    assertEquals(YES, fire.getIsSupplyAcVoltage());
    assertEquals(YES, fire.getIsSelfAdaptedRange());
    assertEquals(YES, fire.getIsFireTestrun());
    assertEquals(YES, fire.getIsDamperTest());
    assertEquals(YES, fire.getIsAmbientGreater72degC());
    // A state bit that profile 4 does not have stays UNKNOWN even though its register was read.
    assertEquals(UNKNOWN, fire.getIsForcedControl());
    assertEquals(YES, act.getIsForcedControl());
    assertEquals(YES, act.getIsGearDisengaged());
    assertEquals(YES, act.getIsMotorAtEndStop());
    assertEquals(YES, act.getIsNominalControlRange());
    assertEquals(UNKNOWN, act.getIsFireTestrun());
    assertEquals("1 of 1", fire.getHint());
    // the device walked last (the first in the list) gives the last answer
    assertEquals(0x50, s.net.getCommResultP().byteAt(2));
  }

  @Test
  void infoChainReadsSettingsStressAndFirmwareSkippingProfile2ForTheFirstTwo() throws Exception
  {
    s = new MpStation();
    BScaMpDevice simple = s.device("Simple", 1, "11111-00001-000-001", 2);
    BScaMpDevice act = s.device("Act", 2, "11111-00002-000-002", 1);
    MpBusStandIn.Device bus1 = s.bus.getDevice(1), bus2 = s.bus.getDevice(2);
    // Only the profile 1 device gets GET_STRESS. The profile 2 device is read only for its
    // firmware.
    bus1.setRegister(MpBusStandIn.GET_SETTINGS, 0x01, 0, 50, 0x6A, 0, 0xA9);
    bus1.setRegister(MpBusStandIn.GET_FIRMWARE, 0, 1, 5);
    bus2.setRegister(MpBusStandIn.GET_SETTINGS, 0x29, 0, 75, 0xAA, 0x0E, 0x55);
    bus2.setRegister(MpBusStandIn.GET_STRESS, 0x01, 0x2C, 0x00, 0x64, 0x1F, 0x40);
    bus2.setRegister(MpBusStandIn.GET_FIRMWARE, 0, 2, 10);
    s.start();

    s.run(MpStation.job(2, "Simple;Act;", BScaMpCommEnum.MP_GET_SETTINGS, 3));

    assertEquals(YES, act.getSettingReverseDirection());
    assertTrue(act.getConfigSyncOpenEndStop());
    assertEquals(YES, act.getSettingYSetpointActive());
    assertEquals(NO, act.getSettingRevSwitchPosR());
    assertEquals(75, act.getSettingTorqueLimit());
    assertEquals("Analog voltage control", act.getSettingControlSignal());
    assertEquals(11, act.getSettingU5OutputMode().getOrdinal());
    assertEquals("Position control", act.getSettingControlMode());
    assertEquals(1200, act.getInfoOperatingTime());
    assertEquals(100, act.getInfoActiveTime());
    assertEquals(80.0, act.getInfoUtilisation(), 1e-9);
    // The firmware is the second and third reply bytes joined by a dot: bytes 0, 2, 10 give
    // "2.10", and bytes 0, 1, 5 give "1.5".
    assertEquals("2.10", act.getInfoFirmware());
    assertEquals("1.5", simple.getInfoFirmware());
    // The skipped profile 2 device keeps placeholder values: "-" for the text fields and UNKNOWN
    // for the flags.
    assertEquals("-", simple.getSettingControlSignal());
    assertEquals(UNKNOWN, simple.getSettingReverseDirection());
    assertEquals("3 of 3", simple.getHint());
  }

  @Test
  void malfunctionJobSetsFourWarningsAndTheFireDamperOnesOnlyForProfile4() throws Exception
  {
    s = new MpStation();
    BScaMpDevice fire = s.device("Fire", 1, "11111-00001-000-001", 4);
    BScaMpDevice act = s.device("Act", 2, "11111-00002-000-002", 1);
    // Both devices get almost all bits set (0xF1 and 0xFE), so each YES or NO shows which bit a
    // warning uses.
    s.bus.getDevice(1).setRegister(MpBusStandIn.GET_MALFUNCTION_STATE, 0xF1);
    s.bus.getDevice(2).setRegister(MpBusStandIn.GET_MALFUNCTION_STATE, 0xFE);
    s.start();

    s.run(MpStation.job(4, "Fire;Act;", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE, 1));

    assertEquals(YES, fire.getWarnExcessiveUtilisation());
    assertEquals(NO, fire.getWarnRangeIncreased());
    assertEquals(YES, fire.getWarnSecurityRelevantError());
    assertEquals(YES, fire.getWarnDamperTestError());
    assertEquals(YES, fire.getWarnDuctTempTooHigh());
    assertEquals(YES, fire.getWarnNoSmokeDetector());
    assertEquals(NO, act.getWarnExcessiveUtilisation());
    assertEquals(YES, act.getWarnOverload());
    assertEquals(YES, act.getWarnSupercap());
    // A fire-damper warning on a profile 1 device stays UNKNOWN.
    assertEquals(UNKNOWN, act.getWarnSecurityRelevantError());
  }

  @Test
  void configChainReadsEachCommandFromTheDevicesItAppliesTo() throws Exception
  {
    s = new MpStation();
    BScaMpDevice act = s.device("Act", 1, "11111-00001-000-001", 1);
    BScaMpDevice vav = s.device("Vav", 2, "11111-00002-000-002", 3);
    // Devcat 2 with seriesNoB6 140 is what makes the VAV device take the module config, watchdog
    // and V settings commands.
    vav.setDevcat(BScaMpDevcatEnum.make(2));
    vav.setSeriesNoB6(140);
    for (int a = 1; a <= 2; a++)
    {
      MpBusStandIn.Device d = s.bus.getDevice(a);
      // Example: bytes 0x1388 = 5000 and 0x2710 = 10000 give 50.0 and 100.0, so these are
      // hundredths.
      d.setRegister(MpBusStandIn.GET_MIN_MID_MAX, 0, 0, 0x13, 0x88, 0x27, 0x10);
      d.setRegister(MpBusStandIn.GET_MODULE_CONFIG, 0, 0, 0, 0x03);
      // Example for the VAV device: 0x5A = 90 gives an operating range of 90.0, and 0x96 = 150
      // gives a transit time of 15.0 (tenths).
      d.setRegister(MpBusStandIn.GET_TRANSIT_TIME, 0, 0, 0, 0x5A, 0, 0x96);
      d.setRegister(MpBusStandIn.GET_BUS_WATCHDOG, 5);
      // Example: vnom is the raw 2, while 0x03E8 = 1000 and 0xC8 = 200 give vmax 10.0 and vmin
      // 2.0.
      d.setRegister(MpBusStandIn.GET_VSETTINGS, 0, 2, 0x03, 0xE8, 0, 0xC8);
    }
    s.start();

    s.run(MpStation.job(8, "Act;Vav;", BScaMpCommEnum.MP_GET_MIN_MID_MAX, 5));

    assertEquals(50.0, vav.getConfigIntermediate(), 1e-9);
    assertEquals(100.0, vav.getConfigMaximum(), 1e-9);
    assertTrue(vav.getConfigUnitCrIsOne());
    assertTrue(vav.getConfigUnitRtIsNotOne());
    assertEquals(90.0, vav.getConfigOperatingRange(), 1e-9);
    assertEquals(15.0, vav.getConfigTransitTime(), 1e-9);
    assertEquals(5, vav.getConfigBusWatchdog().getOrdinal());
    assertEquals(2.0, vav.getConfigVnom(), 1e-9);
    assertEquals(10.0, vav.getConfigVmax(), 1e-9);
    assertEquals(2.0, vav.getConfigVmin(), 1e-9);
    // profile 1, category 0: no module config (so range /100), no watchdog, no V settings
    assertEquals(100.0, act.getConfigMaximum(), 1e-9);
    assertFalse(act.getConfigUnitCrIsOne());
    assertEquals(0.9, act.getConfigOperatingRange(), 1e-9);
    assertEquals(0, act.getConfigBusWatchdog().getOrdinal());
    assertEquals(0.0, act.getConfigVnom(), 1e-9);
  }

  @Test
  void extEventJobReadsAsManyEventBytesAsTheKeyLength() throws Exception
  {
    s = new MpStation();
    BScaMpDevice act = s.device("Act", 1, "11111-00001-000-001", 1);
    // The device's key length and the job's answer length are both 5, so all five event bytes are
    // read.
    act.setKeylen(5);
    s.bus.getDevice(1).setRegister(MpBusStandIn.GET_EXT_EVENT, 0x01, 0x02, 0x04, 0x08, 0x10);
    s.start();

    BScaMpJobParams p = MpStation.job(8, "Act;", BScaMpCommEnum.MP_GET_EXT_EVENT, 1);
    p.setMpAnslen(5);
    s.run(p);

    BScaMpExtEvents ev = act.getConfigEvents();
    assertEquals(5, ev.getMaxEvents());
    // Each event is shown as the 8-bit binary form of its byte: 0x01, 0x04 and 0x10 are bytes 0, 2
    // and 4.
    assertEquals("00000001", ev.getKey1OrEvent1().toString());
    assertEquals("00000100", ev.getPowerOnAction().toString());
    assertEquals("00010000", ev.getChangeReversSwitch().toString());
  }

  @Test
  void designationJobPeeksTwiceSevenCharactersAndClearsOthers() throws Exception
  {
    s = new MpStation();
    BScaMpDevice simple = s.device("Simple", 1, "11111-00001-000-001", 2);
    BScaMpDevice act = s.device("Act", 2, "11111-00002-000-002", 1);
    // A stale designation is set on the profile 2 device so the test can see the job clear it.
    simple.setDesignation("old");
    s.bus.getDevice(2).setDesignation("Damper Room 12");
    s.start();

    s.run(MpStation.job(128, "Simple;Act;", BScaMpCommEnum.MP_GET_STRING_ADDRESS, 3));

    // The 14-character name comes back in full from two 7-character reads.
    assertEquals("Damper Room 12", act.getDesignation());
    assertEquals("", simple.getDesignation());
    assertEquals(0x47, act.getBelimoStrAdr());
  }

  @Test
  void discoverCollectsTenBytesPerAddressAndPublishesThemAtAddress16() throws Exception
  {
    s = new MpStation();
    // 0x3039 = 12345 and 0x1A85 = 6789 are the first two groups of the series number. 0x11 and
    // 0x8C are set explicitly.
    s.bus.addDevice("12345-06789-000-042", 3).setSeriesNoBytes(0x11, 0x8C);
    s.start();

    // One scan at address 3 collects a device, and the scan at address 16 publishes the collected
    // table.
    for (int address : new int[] { 3, 16 })
    {
      BScaMpJobParams p = MpStation.job(2048, "", BScaMpCommEnum.MP_GET_SERIES_NO, 1);
      p.setMpAddress(address);
      // discover ends without an end event: it returns to idle after its receive step
      s.net.startCommJob(p);
      // Discover sends no end event, so the test polls for the state machine to return to 0 before
      // starting the next address.
      MpStation.await(5000, () -> s.net.statemachine == 0);
    }

    byte[] all = s.net.getCommResultP().copyBytes();
    // 170 bytes = 17 addresses × 10. Address 3 occupies bytes 30 to 39, and address 16 (bytes 160
    // to 169) is all zero.
    assertEquals(170, all.length);
    assertArrayEquals(new byte[] { 7, 0x30, 0x39, 0x1A, (byte)0x85, 0x11, (byte)0x8C, 42, 0, 0 }, Arrays.copyOfRange(all, 30, 40));
    assertArrayEquals(new byte[10], Arrays.copyOfRange(all, 160, 170));
  }

  @Test
  void stopCommJobEndsARunningJobAtItsNextStep() throws Exception
  {
    s = new MpStation();
    BScaMpDevice first = s.device("First", 1, "11111-00001-000-001", 1);
    s.device("Last", 2, "11111-00002-000-002", 1);
    // Both devices are silent, so the job would otherwise sit waiting for replies until they time
    // out.
    s.bus.getDevice(1).setSilent(true);
    s.bus.getDevice(2).setSilent(true);
    s.start();

    long t0 = System.currentTimeMillis();
    List<String> events = s.run(() -> {
      s.net.startCommJob(MpStation.job(1, "First;Last;", BScaMpCommEnum.MP_GET_STATE, 1));
      try { Thread.sleep(300); } catch (InterruptedException e) { }
      s.net.stopCommJob();
    });

    assertEquals(Arrays.asList(" ", ""), events);
    // Finishing in under 3 seconds shows that stopCommJob ended the job at its next step instead
    // of waiting through every timeout.
    assertTrue(System.currentTimeMillis() - t0 < 3000);
    assertFalse(s.net.getIsBusy());
    // The first device's comm status is still empty because no result was written for it.
    assertEquals("", first.getCommStatus());
  }

  @Test
  void aJobStartedWhileAnotherRunsIsDropped() throws Exception
  {
    s = new MpStation();
    BScaMpDevice fire = s.device("Fire", 1, "11111-00001-000-001", 4);
    s.bus.getDevice(1).setRegister(MpBusStandIn.GET_MALFUNCTION_STATE, 0xFF);
    s.start();

    List<String> events = s.run(() -> {
      s.net.startCommJob(MpStation.job(1, "Fire;", BScaMpCommEnum.MP_GET_STATE, 1));
      // Started while the state job is running, so this job is dropped. That is why only one pair
      // of events is recorded and the overload warning stays UNKNOWN.
      s.net.startCommJob(MpStation.job(4, "Fire;", BScaMpCommEnum.MP_GET_MALFUNCTION_STATE, 1));
    });

    assertEquals(Arrays.asList(" ", ""), events);
    assertEquals(NO, fire.getIsSupplyAcVoltage());
    assertEquals(UNKNOWN, fire.getWarnOverload());
  }

  @Test
  void csvExportWritesDeviceIdentityThatImportReadsBackIntoDevices(@TempDir Path dir) throws Exception
  {
    s = new MpStation();
    BScaMpDevice vav = s.device("Vav", 4, "12345-06789-000-042", 3);
    vav.setDeviceName("Vav1");
    // The description contains the CSV separator and quotes, so the round trip also checks
    // quoting.
    vav.setDescription("Floor 2; room \"12\"");
    vav.setDevcat(BScaMpDevcatEnum.make(2));
    vav.setSeriesNoB5(17);
    vav.setSeriesNoB6(140);
    vav.setProftype(7);
    vav.setKeylen(5);
    s.device("Act", 5, "11111-00002-000-002", 1);
    BScaMpCsv out = new BScaMpCsv();
    out.setFileName(dir.resolve("mp.csv").toString());

    s.net.exportCsv(out);

    // Header plus one line per device: 3 lines.
    assertEquals(3, Files.readAllLines(dir.resolve("mp.csv")).size());
    BScaMpNetwork other = new BScaMpNetwork();
    BScaMpCsv in = new BScaMpCsv(true);
    in.setFileName(out.getFileName());
    other.importCsv(in);
    BScaMpDevice copy = (BScaMpDevice)other.get("Vav");
    assertEquals("Vav1", copy.getDeviceName());
    assertEquals("Floor 2; room \"12\"", copy.getDescription());
    assertEquals(4, copy.getMpAddress().getOrdinal());
    assertEquals("12345-06789-000-042", copy.getSeriesNo());
    assertEquals(3, copy.getProfile().getOrdinal());
    assertEquals(2, copy.getDevcat().getOrdinal());
    assertEquals(140, copy.getSeriesNoB6());
    assertEquals(7, copy.getProftype());
    assertEquals(5, copy.getKeylen());
    assertEquals(1, ((BScaMpDevice)other.get("Act")).getProfile().getOrdinal());

    // a line that does not parse adds or changes no device, and the import reports it
    Files.write(dir.resolve("mp.csv"), Arrays.asList("name;mpAddress;profile", "New;seven;2", "Vav;seven;2"));
    // "seven" is not a number, so the import throws, and the line for New adds no device.
    assertThrows(NumberFormatException.class, () -> other.importCsv(in));
    assertNull(other.get("New"));
    // With the column order swapped, the profile is parsed before the address fails, yet Vav keeps
    // profile 3. A line is applied either completely or not at all.
    Files.write(dir.resolve("mp.csv"), Arrays.asList("name;profile;mpAddress", "Vav;2;seven"));
    assertThrows(NumberFormatException.class, () -> other.importCsv(in));
    assertEquals(3, copy.getProfile().getOrdinal());
  }

  @Test
  void setPollTimeGlobalStaggersEachDevicesPollTimeBy50() throws Exception
  {
    s = new MpStation();
    BScaMpDevice a = s.device("A", 1, "11111-00001-000-001", 1);
    BScaMpDevice b = s.device("B", 2, "11111-00002-000-002", 1);
    s.net.setPollTime(3000);

    s.net.setPollTimeGlobal();

    assertEquals(3000, a.getPoints().getPollTime());
    // The first device gets the network poll time, and each later device adds 50: 3000, then 3050.
    assertEquals(3050, b.getPoints().getPollTime());
  }

  @Test
  void updateDeviceFlagsRestoresEachDevicesFlagsForItsProfile() throws Exception
  {
    s = new MpStation();
    BScaMpDevice fire = s.device("Fire", 1, "11111-00001-000-001", 4);
    s.start();
    // The flags are changed by hand so that updateDeviceFlags has something to restore.
    fire.setFlags(fire.getSlot("runFireTest"), 4);
    fire.setFlags(fire.getSlot("runForcedControl"), 0);

    s.net.updateDeviceFlags();

    assertEquals(128, fire.getFlags(fire.getSlot("runFireTest")));
    assertEquals(7, fire.getFlags(fire.getSlot("runForcedControl")));
  }

  @Test
  void pointsDiscoverJobFindsTheProfileOfTheDeviceAndFailsWithoutOne() throws Exception
  {
    s = new MpStation();
    BScaMpDevice vav = s.device("Vav", 1, "11111-00001-000-001", 3);
    BScaMpPointsDiscoverJob job = new BScaMpPointsDiscoverJob(vav.getPoints());
    // A points container with no device above it, so the job has no profile to find.
    BScaMpPointsDiscoverJob orphan = new BScaMpPointsDiscoverJob(new BScaMpPoints());

    job.submit(null);
    orphan.submit(null);

    // Both jobs are awaited for up to 5000 ms each. The && skips the second join if the first one
    // timed out.
    assertTrue(job.join(5000) && orphan.join(5000));
    assertEquals(BJobState.success, job.getJobState());
    assertEquals(3, job.discoverProfile);
    assertEquals(BJobState.failed, orphan.getJobState());
  }
}
