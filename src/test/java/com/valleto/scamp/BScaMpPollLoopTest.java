/*
 * Drives the MP-bus network through an MpStation whose bus is an MpBusStandIn. Each test builds
 * one device with control points, fills the bus device's registers or data ids, starts the station
 * and switches to runtime mode. It then waits for point values and statuses, or for the frames the
 * network sent. Reads go from register to point out. Writes go from a point's in10 or action to a
 * frame that the bus device stores in its registers, where the test reads them back. Mode
 * switches, a silent device, a removed point, a stopped point or folder and a stale poll loop are
 * driven the same way.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.*;

import com.valleto.scamp.enums.BScaMpForcedAdaptedEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.enums.BScaMpForcedNominalEnum;
import com.valleto.scamp.enums.BScaMpResetMmEnum;
import com.valleto.scamp.enums.BScaMpStartAdaptionEnum;
import com.valleto.scamp.enums.BScaMpTestRunFireEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.points.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BBlob;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.MpBusStandIn;

/**
 * Runtime mode: the poll loop reading every point kind from the devices' registers, the writes
 * the points send, statuses on mode changes and on a device that stops answering, the watchdog.
 */
class BScaMpPollLoopTest
{
  /**
   * Built by station(), which every test calls first; tearDown closes it only when a test got that
   * far.
   */
  MpStation s;
  BScaMpDevice dev;
  /**
   * The bus side of device address 1: dev's points read its registers and their writes land in
   * them.
   */
  MpBusStandIn.Device bus;

  void station() throws Exception
  {
    s = new MpStation();
    dev = s.device("Dev", 1, "11111-00001-000-001", 1);
    bus = s.bus.getDevice(1);
    s.net.getPollScheduler().setPollWaitNext(0);
  }

  @AfterEach
  void tearDown() throws Exception { if (s != null) s.close(); }

  @Test
  void runtimeModeStartsPollingAndConfigModeStopsItWithStatusesFollowing() throws Exception
  {
    station();
    BMpActualPoint actual = add("actual", new BMpActualPoint());
    bus.setRegister(MpBusStandIn.GET_RELATIVE, 0x13, 0x88, 0, 0);
    s.start();
    // The station runs, but the network stays stale until runtime mode because it starts in
    // configuration mode.
    assertEquals(BStatus.stale, s.net.getStatus());

    s.net.setRuntimeMode();
    assertEquals(BStatus.ok, s.net.getStatus());
    assertEquals(BStatus.ok, dev.getStatus());
    // Right after the switch the point still holds its initial 0.0 stale; ok arrives only with the
    // first answered poll.
    assertEquals("0.0 {stale}", text(actual));
    // 0x1388 is 5000, which the actual point shows as 50.0.
    MpStation.await(10000, () -> text(actual).equals("50.0 {ok}"));

    s.net.setConfigMode();
    assertEquals(BStatus.disabled, s.net.getStatus());
    assertEquals("0.0 {disabled}", text(actual));
    // The 300 ms pause lets a request already under way be counted, so the 2 s window after it
    // must see no new request at all.
    Thread.sleep(300);
    int sent = s.server.requests(29).size();
    Thread.sleep(2000);
    assertEquals(sent, s.server.requests(29).size());
  }

  @Test
  void pollLoopReadsEveryPointKindWithItsScalingAndStatus() throws Exception
  {
    station();
    // A second device at address 2 carries the points whose expected values come from its own
    // registers.
    BScaMpDevice two = s.device("Two", 2, "11111-00002-000-002", 1);
    // Each entry pairs a point with the text() expected once polling has settled.
    List<Object[]> expected = new ArrayList<>();
    expect(expected, add("actual", new BMpActualPoint()), "50.0 {ok}");
    expect(expected, add("setpoint", new BMpSetpointPoint()), "75.0 {ok}");
    expect(expected, add("flowActual", new BMpFlowActualPoint()), "40.0 {ok}");
    expect(expected, add("flowSetpoint", new BMpFlowSetpointPoint()), "60.0 {ok}");
    expect(expected, add("outVoltage", new BMpOutVoltagePoint()), "8.0 {ok}");
    expect(expected, add("heavyUsage", new BMpHeavyUsagePoint()), "true {ok}");
    expect(expected, add("rangeExtended", new BMpRangeExtendedPoint()), "false {ok}");
    expect(expected, add("overload", new BMpOverloadPoint()), "true {ok}");
    expect(expected, add("supercap", new BMpSupercapPoint()), "false {ok}");
    expect(expected, add("security", new BMpSecurityRelevantPoint()), "true {ok}");
    expect(expected, add("duct", new BMpDuctTemperaturPoint()), "true {ok}");
    expect(expected, add("noSmoke", new BMpNoSmokeDetectorPoint()), "true {ok}");
    expect(expected, add("nominal", new BMpStateNominalPoint()), "true {ok}");
    expect(expected, add("fireTestRun", new BMpStateFireTestRunPoint()), "true {ok}");
    BMpDamperTestPoint damperTest = add("damperTest", new BMpDamperTestPoint());
    expect(expected, damperTest, "true {ok}");
    BMpDamperPosPoint damperPos = add("damperPos", new BMpDamperPosPoint());
    expect(expected, damperPos, "undefined {ok}");
    expect(expected, add("forced", new BMpGetForcedPoint()), "close {ok}");
    BMpSwitchPoint sw = add("switch", new BMpSwitchPoint());
    expect(expected, sw, "false {ok}");
    // The bus device holds 2345 for data id 11; divided by dataDiv 10 it is expected as 234.5.
    BMpDataPoint data = new BMpDataPoint(11, 4, false, "VAV Temperature (CMV)");
    data.setDataDiv(10);
    expect(expected, add("data", data), "234.5 {ok}");
    expect(expected, add("sensorVoltage", new BMpxSensorVoltagePoint(1)), "5.0 {ok}");
    expect(expected, add("sensorResistance", new BMpxSensorResistancePoint(2)), "1000.0 {ok}");
    expect(expected, add("sensorSwitch", new BMpxSensorSwitchPoint(1)), "true {ok}");
    BMpOutResistancePoint ohm = new BMpOutResistancePoint();
    two.getPoints().add("outResistance", ohm);
    expect(expected, ohm, "1234.0 {ok}");
    // Device two's relative register reads 0x2742 = 10050, i.e. 100.5, and the status expected for
    // that reading is overridden, not ok.
    BMpSetpointPoint over = new BMpSetpointPoint();
    two.getPoints().add("setpoint", over);
    expect(expected, over, "100.5 {overridden}");

    // 0x1388 = 5000 and 0x1D4C = 7500 give actual 50.0 and setpoint 75.0; on the flow register
    // 0x0FA0 = 4000 and 0x1770 = 6000 give 40.0 and 60.0.
    bus.setRegister(MpBusStandIn.GET_RELATIVE, 0x13, 0x88, 0x1D, 0x4C);
    bus.setRegister(MpBusStandIn.GET_FLOW, 0x0F, 0xA0, 0x17, 0x70);
    // 0x1F40 = 8000 is expected as 8.0 at outVoltage.
    bus.setRegister(MpBusStandIn.GET_OUTPUT, 0x1F, 0x40);
    bus.setRegister(MpBusStandIn.GET_MALFUNCTION_STATE, 0xF5);
    bus.setRegister(MpBusStandIn.GET_STATE, 0x30, 0x50, 0, 0x08, 0, 0, 0);
    // The first two pairs, 0x0BB8 = 3000 and 0x0FA0 = 4000, are checked below as swptS1 30.0 and
    // swptS2 40.0.
    bus.setRegister(MpBusStandIn.GET_DAMPER_POS, 0x0B, 0xB8, 0x0F, 0xA0, 0x82);
    bus.setRegister(MpBusStandIn.GET_FORCED, 0x02, 0x01);
    bus.setRegister(MpBusStandIn.GET_SENSOR_VALUES, 0x00, 0x13, 0x88, 0x01, 0x86, 0xA0);
    bus.setData(11, 2345);
    // Device two's output 0x04D2 = 1234 is expected as 1234.0 at its resistance point.
    s.bus.getDevice(2).setRegister(MpBusStandIn.GET_OUTPUT, 0x04, 0xD2);
    s.bus.getDevice(2).setRegister(MpBusStandIn.GET_RELATIVE, 0, 0, 0x27, 0x42);
    s.start();
    s.net.setRuntimeMode();

    try
    {
      // All points are awaited together. If time runs out, the assertions in finally throw
      // instead, naming the first point that lags rather than reporting only the time-out.
      MpStation.await(20000, () -> expected.stream().allMatch(e -> text((BControlPoint)e[0]).equals(e[1])));
    }
    finally
    {
      for (Object[] e : expected) assertEquals(e[1], text((BControlPoint)e[0]), ((BControlPoint)e[0]).getName());
    }
    assertEquals(30.0, damperPos.getSwptS1(), 1e-9);
    assertEquals(40.0, damperPos.getSwptS2(), 1e-9);
    assertEquals(BScaMpForcedEnum.close, sw.getForcedControl());
    assertTrue(damperTest.getNominalRangeActive().getValue());
    assertTrue(damperTest.getDamperTestActive().getValue());
    assertTrue(damperTest.getAmbientTempHigher72degC().getValue());
    assertFalse(damperTest.getIsInternalError().getValue());
    // the resistance point sends its conversion choice (default 16) as first parameter
    assertTrue(s.server.requests(29).stream().anyMatch(r -> r.data[0] == 2 && r.data[1] == 4 && r.data[4] == 16));
  }

  @Test
  void numericAndDataWritesGoOutAndTheDeviceTakesThem() throws Exception
  {
    station();
    BMpInPoint in = add("in", new BMpInPoint());
    BMpDataPoint data = add("data", new BMpDataPoint(101, 1, true, "Set: MPX Sensor 1"));
    bus.setData(101, 0);
    s.start();
    s.net.setRuntimeMode();
    // The slot flags are checked right after setRuntimeMode returns, so they must already be set
    // by then.
    assertEquals(0, data.getFlags(data.getSlot("out")) & Flags.HIDDEN);
    assertEquals(Flags.HIDDEN, data.getFlags(data.getSlot("in10")) & Flags.HIDDEN);

    // 42.5 goes out as 0x109A = 4250, which is checked below in both halves of the relative
    // register.
    in.set("in10", new BStatusNumeric(42.5));
    data.set("in10", new BStatusNumeric(2));
    data.sendData();
    data.sendLogin(BBlob.make(new byte[] { 1, 2, 3, 4 }));

    // Waiting on all three lets the writes land in any order; the length tests come first so the
    // array checks below see complete registers.
    MpStation.await(15000, () -> bus.getRegister(MpBusStandIn.GET_RELATIVE).length == 4
      && bus.getData(101) == 2 && bus.getRegister(MpBusStandIn.LOGIN).length == 4);
    assertArrayEquals(new byte[] { 0x10, (byte)0x9A, 0x10, (byte)0x9A }, bus.getRegister(MpBusStandIn.GET_RELATIVE));
    assertArrayEquals(new byte[] { 1, 2, 3, 4 }, bus.getRegister(MpBusStandIn.LOGIN));
  }

  @Test
  void forcedAdaptionResetAndFireTestWritesGoOutAndTheDeviceTakesThem() throws Exception
  {
    station();
    BMpSetForcedPoint forced = add("forced", new BMpSetForcedPoint());
    // With these repeat settings, the await after the open command waits for at least four
    // SET_FORCED_CONTROL frames before it reads the register.
    forced.setRepeatedL2(3);
    forced.setRepeatedTime(BRelTime.make(1500));
    BMpSetForcedAdaptedPoint adapted = add("adapted", new BMpSetForcedAdaptedPoint());
    BMpSetForcedNominalPoint nominal = add("nominal", new BMpSetForcedNominalPoint());
    BMpStartAdaptionPoint adaption = add("adaption", new BMpStartAdaptionPoint());
    BMpResetMmStatePoint reset = add("reset", new BMpResetMmStatePoint());
    BMpDamperTestPoint damperTest = add("damperTest", new BMpDamperTestPoint());
    // A nonzero malfunction byte; the final await expects it back at 0 after the damper test run.
    bus.setRegister(MpBusStandIn.GET_MALFUNCTION_STATE, 0x0F);
    s.start();
    s.net.setRuntimeMode();

    forced.set("in10", new BStatusEnum(BScaMpForcedEnum.open));
    MpStation.await(15000, () -> setForcedSent() >= 4);
    // The first byte of GET_FORCED holds the last forced value the bus device took, so each step
    // below waits for that byte.
    assertEquals(1, bus.getRegister(MpBusStandIn.GET_FORCED)[0]);
    forced.set("in10", new BStatusEnum(BScaMpForcedEnum.none));
    MpStation.await(15000, () -> bus.getRegister(MpBusStandIn.GET_FORCED)[0] == 0);

    adapted.set("in10", new BStatusEnum(BScaMpForcedAdaptedEnum.openAdapted));
    MpStation.await(15000, () -> bus.getRegister(MpBusStandIn.GET_FORCED)[0] == 7);
    nominal.set("in10", new BStatusEnum(BScaMpForcedNominalEnum.closeNominal));
    MpStation.await(15000, () -> bus.getRegister(MpBusStandIn.GET_FORCED)[0] == 10);

    // these two reset their fallback once sent; commanded through in10, as a link would, each goes out once
    adaption.set("in10", new BStatusEnum(BScaMpStartAdaptionEnum.adaption));
    reset.set("in10", new BStatusEnum(BScaMpResetMmEnum.reset));
    // Waiting for the damper test point's out to turn ok means polling has answered before the
    // test run starts.
    MpStation.await(15000, () -> damperTest.getOut().getStatus().isOk());
    damperTest.startTestRunFire(BScaMpTestRunFireEnum.damperTest);
    // Passes once the malfunction byte set above is 0 and both bits of 0x42 are set in the second
    // state byte.
    MpStation.await(15000, () -> bus.getRegister(MpBusStandIn.GET_MALFUNCTION_STATE)[0] == 0
      && (bus.getRegister(MpBusStandIn.GET_STATE)[1] & 0x42) == 0x42);
  }

  @Test
  void aStoppedForcedPointStopsResendingAndResumesWhenStartedAgain() throws Exception
  {
    station();
    BMpSetForcedAdaptedPoint adapted = add("adapted", new BMpSetForcedAdaptedPoint());
    // Repeats every 1 s, so at least two frames come within the await.
    adapted.setRepeatedTime(BRelTime.make(1000));
    s.start();
    s.net.setRuntimeMode();
    adapted.set("in10", new BStatusEnum(BScaMpForcedAdaptedEnum.openAdapted));
    MpStation.await(15000, () -> setForcedSent() >= 2);

    adapted.stop();
    // The 1.5 s pause lets a frame already under way be counted; after it, 2.5 s, more than two
    // repeat periods, must bring none.
    Thread.sleep(1500);
    int sent = setForcedSent();
    Thread.sleep(2500);
    assertEquals(sent, setForcedSent());

    adapted.start();
    // Resuming shows as a frame beyond the count taken while stopped.
    MpStation.await(15000, () -> setForcedSent() > sent);
  }

  @Test
  void removingAPointKeepsPollingThePointsItsNameIsAPrefixOf() throws Exception
  {
    station();
    add("flow", new BMpFlowActualPoint());
    BMpFlowSetpointPoint flowSetpoint = add("flowSetpoint", new BMpFlowSetpointPoint());
    bus.setRegister(MpBusStandIn.GET_FLOW, 0, 0, 0x17, 0x70);
    s.start();
    s.net.setRuntimeMode();
    MpStation.await(10000, () -> text(flowSetpoint).equals("60.0 {ok}"));

    // the framework asks the folder before it removes a child
    dev.getPoints().checkRemove(dev.getPoints().getProperty("flow"), null);
    // The pause lets the removal check act before the register changes, so only a later poll can
    // show 50.0 from 0x1388 = 5000.
    Thread.sleep(1500);
    bus.setRegister(MpBusStandIn.GET_FLOW, 0, 0, 0x13, 0x88);
    MpStation.await(10000, () -> text(flowSetpoint).equals("50.0 {ok}"));
  }

  @Test
  void aDeviceThatStopsAnsweringTurnsItsPointsDownAndBackOk() throws Exception
  {
    station();
    BMpActualPoint actual = add("actual", new BMpActualPoint());
    bus.setRegister(MpBusStandIn.GET_RELATIVE, 0x13, 0x88, 0, 0);
    s.start();
    s.net.setRuntimeMode();
    MpStation.await(10000, () -> text(actual).equals("50.0 {ok}"));

    // With the bus device silent the point drops to 0.0 down, and it returns to the register value
    // once the device answers again.
    bus.setSilent(true);
    MpStation.await(15000, () -> text(actual).equals("0.0 {down}"));

    bus.setSilent(false);
    MpStation.await(15000, () -> text(actual).equals("50.0 {ok}"));
  }

  @Test
  void aDataIdTheDeviceLacksShowsFaultWithTheDevicesErrorCode() throws Exception
  {
    station();
    // The bus device was given no value for data id 12, so the device answers with an error code
    // and the point shows fault.
    BMpDataPoint data = add("data", new BMpDataPoint(12, 2, false, "unknown id"));
    s.start();
    s.net.setRuntimeMode();

    MpStation.await(10000, () -> data.getOut().getStatus().isFault());
    assertEquals("unknownDataId", data.getErrorCode().getTag());
  }

  @Test
  void watchdogRestartsALoopWithNoPassForMoreThan10Seconds() throws Exception
  {
    station();
    BMpActualPoint actual = add("actual", new BMpActualPoint());
    s.start();
    s.net.setRuntimeMode();
    // Cancelled twice with a pause between, so no tick scheduled around the first cancel is left,
    // and only checkInvokePoll can restart polling.
    s.net.ticketInvokePoll.cancel();
    Thread.sleep(300);
    s.net.ticketInvokePoll.cancel();
    // Fakes a loop marked running whose last pass was 11 s ago, beyond the 10 s the test name
    // gives.
    s.net.bPollRunning = true;
    s.net.lWatchMillis = System.currentTimeMillis() - 11000;
    int sent = s.server.requests(29).size();

    s.net.checkInvokePoll();

    // The watchdog clears the running flag itself; new requests, and 0.0 ok read from the unset
    // register, show that the loop runs again.
    assertFalse(s.net.bPollRunning);
    MpStation.await(5000, () -> s.server.requests(29).size() > sent);
    MpStation.await(5000, () -> text(actual).equals("0.0 {ok}"));
  }

  @Test
  void securityPointKeepsOneSelfPollChainWhileThePointsFolderAlsoPollsIt() throws Exception
  {
    station();
    CountingSecurityPoint security = add("security", new CountingSecurityPoint());
    s.start();
    s.net.setRuntimeMode();
    // 4 s lets the folder's polls and the point's own chain settle before counting.
    Thread.sleep(4000);

    int before = security.calls.get();
    Thread.sleep(2000);

    // one call a second from the points folder plus one from its own chain
    assertTrue(security.calls.get() - before <= 6, "calls in 2 s: " + (security.calls.get() - before));

    // a stopped folder polls nothing; started again, it polls as before
    dev.getPoints().stop();
    // A 1.5 s pause before each count lets a poll already under way finish first.
    Thread.sleep(1500);
    int stopped = security.calls.get();
    Thread.sleep(2000);
    assertEquals(stopped, security.calls.get());
    dev.getPoints().start();
    Thread.sleep(3000);
    int restarted = security.calls.get();
    Thread.sleep(2000);
    // Once restarted, the 2 s window must see from two to six calls, the same rate as before the
    // stop.
    assertTrue(security.calls.get() - restarted >= 2 && security.calls.get() - restarted <= 6);
  }

  /** Counts the polls of a security relevant point. */
  public static class CountingSecurityPoint extends BMpSecurityRelevantPoint
  {
    /**
     * Incremented on polling threads and read by the test thread, hence atomic.
     */
    final AtomicInteger calls = new AtomicInteger();
    public void doCheckPolled() { calls.incrementAndGet(); super.doCheckPolled(); }
    /**
     * A component type must be loaded through Sys and returned by getType for the station to host
     * it.
     */
    public static final Type TYPE = Sys.loadType(CountingSecurityPoint.class);
    public Type getType() { return TYPE; }
  }

  <T extends BControlPoint> T add(String name, T point)
  {
    // Adds under dev's points folder only, so the caller adds device two's points directly.
    dev.getPoints().add(name, point);
    return point;
  }

  int setForcedSent()
  {
    // Counts requests whose second byte is the SET_FORCED_CONTROL command code, following the
    // frame layout of address then command code asserted in ScaIoMpFuncsTest.
    return (int)s.server.requests(29).stream().filter(r -> r.data[1] == MpBusStandIn.SET_FORCED_CONTROL).count();
  }

  static void expect(List<Object[]> list, BControlPoint point, String value) { list.add(new Object[] { point, value }); }

  static String text(BControlPoint p)
  {
    // Any point that is neither numeric nor boolean is cast to an enum point, so another kind
    // throws ClassCastException; a result reads like "50.0 {ok}".
    Object v = p instanceof BNumericPoint ? (Object)((BNumericPoint)p).getOut().getValue()
      : p instanceof BBooleanPoint ? (Object)((BBooleanPoint)p).getOut().getValue()
      : ((BEnumPoint)p).getOut().getValue().getTag();
    return v + " " + p.getOutStatusValue().getStatus();
  }
}
