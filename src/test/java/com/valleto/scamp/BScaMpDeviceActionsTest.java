package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.*;

import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.enums.BScaMpSpecialFuncEnum;
import com.valleto.scamp.network.BScaMpDevice;

import java.util.function.IntPredicate;

import javax.baja.sys.BDouble;
import javax.baja.sys.BString;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.MpBusStandIn;

/**
 * The device's actions in configuration mode: commands answered "Ok", address assignment and
 * replacement with their hints, and the flags by profile.
 */
class BScaMpDeviceActionsTest
{
  /**
   * Series number in the five-five-three-three digit groups that the action checks accept. Its
   * first group is changed to four digits below to get the malformed case.
   */
  static final String S = "12345-06789-000-042";

  MpStation s;
  BScaMpDevice dev;
  MpBusStandIn.Device bus;

  /**
   * Has to be called first in each test, since s, dev and bus are null until it runs. The profile
   * decides which actions the device offers.
   */
  void station(int profile) throws Exception
  {
    s = new MpStation();
    dev = s.device("Dev", 3, S, profile);
    bus = s.bus.getDevice(3);
    s.start();
  }

  @AfterEach
  void tearDown() throws Exception { if (s != null) s.close(); }

  @Test
  void everyActionIsRefusedWhileTheNetworkIsEnabled() throws Exception
  {
    // The network is enabled only after start, so each action sees an enabled network at the
    // moment it is called.
    station(4);
    s.net.setEnabled(true);
    Runnable[] actions = {
      () -> dev.runForcedControl(BScaMpForcedEnum.open), dev::runSynchronisation, dev::runAdaption,
      dev::runTest, dev::runFireTest, dev::runDamperTest, dev::runResetMalfunction,
      () -> dev.runSetRelative(BDouble.make(50)), () -> dev.setSpecialFunc(BScaMpSpecialFuncEnum.function1),
      () -> dev.setNewAddress(BScaMpAddressEnum.mp5), () -> dev.replaceDevice(BString.make(S)) };
    for (Runnable action : actions)
    {
      // Cleared before each action so that every check reads that action's own hint, not one left
      // over from the previous action.
      dev.setHint("");
      assertThrows(RuntimeException.class, action::run);
      assertEquals("You must set MpNetwork to Enabled=false first!", dev.getHint());
    }
    // Neither setNewAddress nor replaceDevice moved the device while it was refused.
    assertEquals(3, dev.getMpAddress().getOrdinal());
  }

  @Test
  void everyCommandIsAnsweredOkByTheDeviceThatTakesIt() throws Exception
  {
    station(4);
    // Gives the malfunction register a non-zero value so that runResetMalfunction can be seen
    // clearing it.
    bus.setRegister(MpBusStandIn.GET_MALFUNCTION_STATE, 0x0F);

    ok(() -> dev.runForcedControl(BScaMpForcedEnum.close));
    // Forced close is written as the value 2.
    assertEquals(2, bus.getRegister(MpBusStandIn.GET_FORCED)[0]);
    assertEquals(0x20, state(0) & 0x20);
    ok(dev::runSynchronisation);
    ok(dev::runAdaption);
    ok(dev::runTest);
    ok(dev::runFireTest);
    ok(dev::runDamperTest);
    // The five run commands each set a different bit in state byte 1. Together they give 0x57.
    assertEquals(0x01 | 0x02 | 0x04 | 0x10 | 0x40, state(1));
    ok(dev::runResetMalfunction);
    assertEquals(0, bus.getRegister(MpBusStandIn.GET_MALFUNCTION_STATE)[0]);
    ok(() -> dev.runSetRelative(BDouble.make(12.5)));
    // A value of 12.5 arrives as 0x04E2 = 1250 (hundredths), and it appears twice in the register.
    assertArrayEquals(new byte[] { 0x04, (byte)0xE2, 0x04, (byte)0xE2 }, bus.getRegister(MpBusStandIn.GET_RELATIVE));
    ok(() -> dev.setSpecialFunc(BScaMpSpecialFuncEnum.function2));
    assertArrayEquals(new byte[] { 2 }, bus.getRegister(MpBusStandIn.SET_SPEC_FUNC));
  }

  @Test
  void setRelativeOutsideZeroToHundredStartsNoJob() throws Exception
  {
    station(1);
    // Called directly without s.run, because no job starts. The state machine stays idle and
    // nothing is written to SET_RELATIVE.
    dev.runSetRelative(BDouble.make(100.5));
    assertEquals(0, s.net.statemachine);
    assertEquals(0, bus.getRegister(MpBusStandIn.SET_RELATIVE).length);
  }

  @Test
  void setNewAddressMovesTheDeviceAndVerifiesItBySeriesNumber() throws Exception
  {
    station(1);
    s.run(() -> dev.setNewAddress(BScaMpAddressEnum.mp5));

    assertEquals(BScaMpAddressEnum.mp5, dev.getMpAddress());
    assertEquals(BScaMpAddressEnum.none, dev.getNewMpAddress());
    assertEquals("Address changed to mp5", dev.getHint());
    assertSame(bus, s.bus.getDevice(5));
  }

  @Test
  void address17ReleasesTheDeviceWithoutVerifying() throws Exception
  {
    station(1);
    s.run(() -> dev.setNewAddress(BScaMpAddressEnum.unaddressed));

    assertEquals(BScaMpAddressEnum.unaddressed, dev.getMpAddress());
    assertEquals(BScaMpAddressEnum.none, dev.getNewMpAddress());
    // Nothing answers at address 3 any more, and no verification by series number was needed to
    // reach this state.
    assertNull(s.bus.getDevice(3));
  }

  @Test
  void replaceDeviceGivesTheNewDeviceTheOldAddress() throws Exception
  {
    station(1);
    // The old device is silenced so that only the replacement, added at address 0, answers on the
    // bus.
    bus.setSilent(true);
    s.bus.addDevice("54321-00077-000-009", 0);

    s.run(() -> dev.replaceDevice(BString.make("54321-00077-000-009")));

    assertEquals("Device " + S + " replaced by 54321-00077-000-009", dev.getHint());
    assertEquals("54321-00077-000-009", dev.getSeriesNo());
    assertEquals("54321-00077-000-009", s.bus.getDevice(3).getSeriesNo());
  }

  @Test
  void unknownOrMalformedSeriesNumbersAndSilentAddressesGiveHints() throws Exception
  {
    station(1);
    // Rejected before any job: the first group has four digits instead of five.
    dev.replaceDevice(BString.make("1234-06789-000-042"));
    assertEquals("Wrong Series Number", dev.getHint());

    // A well-formed but unknown number is searched for on the bus. The device keeps its old series
    // number.
    s.run(() -> dev.replaceDevice(BString.make("99999-00001-000-001")));
    assertEquals("ERROR: 99999-00001-000-001 NOT found", dev.getHint());
    assertEquals(S, dev.getSeriesNo());

    dev.setSeriesNo("99999-00001-000-001");
    // No device has this number, so verification fails. The comm status becomes "?" and the
    // address stays mp3.
    s.run(() -> dev.setNewAddress(BScaMpAddressEnum.mp6));
    assertEquals("Could not set to mp6", dev.getHint());
    assertEquals("?", dev.getCommStatus());
    assertEquals(BScaMpAddressEnum.mp3, dev.getMpAddress());

    dev.setSeriesNo("no number");
    // Checked before any job, so it is called directly.
    dev.setNewAddress(BScaMpAddressEnum.mp7);
    assertEquals("Wrong Series Number", dev.getHint());
  }

  @Test
  void updateFlagsShowsTheActionsOfTheProfileAndHidesTheOthers() throws Exception
  {
    station(4);
    // The expected values are the raw slot flags for each profile. Changing the profile rewrites
    // them straight away, without starting the station again.
    assertEquals(128, flags("runFireTest"));
    assertEquals(7, flags("runForcedControl"));
    assertEquals(4, flags("runTest"));

    dev.setProfile(BScaMpProfileEnum.make(1));
    assertEquals(4, flags("runFireTest"));
    assertEquals(0, flags("runForcedControl"));
    assertEquals(128, flags("runSynchronisation"));
    assertEquals(7, flags("isFireTestrun"));

    dev.setProfile(BScaMpProfileEnum.make(2));
    assertEquals(128, flags("runTest"));
    assertEquals(6, flags("configMinimum"));
  }

  /**
   * Reads a slot's raw flags by name. An unknown name gives a null slot.
   */
  int flags(String slot) { return dev.getFlags(dev.getSlot(slot)); }

  /**
   * Masked with 0xFF so that register bytes at or above 0x80 compare as 0 to 255 rather than as
   * negative values.
   */
  int state(int index) { return bus.getRegister(MpBusStandIn.GET_STATE)[index] & 0xFF; }

  /**
   * Runs the action as a bus job and expects the device that received the command to report "Ok".
   */
  void ok(Runnable action)
  {
    s.run(action);
    assertEquals("Ok", dev.getCommStatus());
  }
}
