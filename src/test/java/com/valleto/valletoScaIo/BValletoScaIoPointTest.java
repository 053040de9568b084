/*
 * Checks the terminals' points: discovery and adding, reading by poll and change of value,
 * writing, input configuration and DALI commands. Points are made through the station helpers
 * discover and point, by leaf or by channel. The tests then drive values through the server's
 * channel values, errors and failNext, and check the point's out value and its proxy ext's status
 * and fault cause. Most tests start the station first. The discovery tests never start it.
 */
package com.valleto.valletoScaIo;

import static com.valleto.valletoScaIo.ScaIoStation.await;
import static com.valleto.valletoScaIo.ScaIoStation.discover;
import static com.valleto.valletoScaIo.ScaIoStation.point;
import static com.valleto.valletoScaIo.ScaIoStation.t;
import static org.junit.jupiter.api.Assertions.*;

import com.valleto.valletoScaIo.point.*;

import java.util.List;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Type;

import org.junit.jupiter.api.Test;

/**
 * Points of the terminals: discovery and adding, reading by poll and change of value, writing,
 * input configuration and DALI commands.
 */
class BValletoScaIoPointTest {

	/**
	 * Only for numeric points: the cast fails on a boolean point's out value.
	 */
	private static double num(BControlPoint p) { return ((BStatusNumeric)p.getOutStatusValue()).getValue(); }

	private static BValletoScaIoProxyExt ext(BControlPoint p) { return (BValletoScaIoProxyExt)p.getProxyExt(); }

	/**
	 * Each row gives a device, its leaf count, the index of the leaf to add, and the expected
	 * point type, ext type and io type. The three BValletoScaIoDaliMm rows take leaves 0, 81 and
	 * 97, which give different point and ext types on one terminal type.
	 */
	@Test
	void discoveryOnEachTerminalFamilyAddsPointsWithTheRightExt() throws Exception {
		// device, leaves found, leaf taken, point type, ext type, io type
		Object[][] families = {
			{ new BValletoScaIoDi8(), 8, 0, BBooleanPoint.TYPE, BValletoScaIoProxyExt.TYPE, 0 },
			{ new BValletoScaIoDo4(), 4, 3, BBooleanWritable.TYPE, BValletoScaIoProxyExt.TYPE, 1 },
			{ new BValletoScaIoAi2(), 2, 1, BNumericPoint.TYPE, BValletoScaIoProxyExtAiVA.TYPE, 2 },
			{ new BValletoScaIoTemp2(), 2, 0, BNumericPoint.TYPE, BValletoScaIoProxyExtAiT.TYPE, 2 },
			{ new BValletoScaIoAi4EcoTemp(), 4, 0, BNumericPoint.TYPE, BValletoScaIoProxyExtAiEcoT.TYPE, 13 },
			{ new BValletoScaIoAo4(), 4, 0, BNumericWritable.TYPE, BValletoScaIoProxyExt.TYPE, 3 },
			{ new BValletoScaIoDali(), 81, 80, BNumericWritable.TYPE, BValletoScaIoProxyExtDaliB.TYPE, 6 },
			{ new BValletoScaIoDaliMm(), 129, 0, BNumericWritable.TYPE, BValletoScaIoProxyExtDaliB.TYPE, 6 },
			{ new BValletoScaIoDaliMm(), 129, 81, BBooleanPoint.TYPE, BValletoScaIoProxyExtOcc.TYPE, 7 },
			{ new BValletoScaIoDaliMm(), 129, 97, BNumericPoint.TYPE, BValletoScaIoProxyExtLux.TYPE, 8 },
			{ new BValletoScaIoDi8S0(), 24, 8, BNumericPoint.TYPE, BValletoScaIoProxyExtS0.TYPE, 4 },
		};
		// The station is never started; each device gets its own terminal number i + 1.
		try (ScaIoStation s = new ScaIoStation()) {
			for (int i = 0; i < families.length; i++) {
				Object[] f = families[i];
				BValletoScaIoDevice dev = s.device("T" + i, (BValletoScaIoDevice)f[0], i + 1, "");
				List<BValletoScaIoPointDiscoveryLeaf> leaves = discover(dev);
				assertEquals(f[1], leaves.size(), dev.getType().toString());
				BValletoScaIoPointDiscoveryLeaf leaf = leaves.get((Integer)f[2]);
				BControlPoint p = point(dev, leaf);
				assertSame(f[3], p.getType(), leaf.getDiscoveryName());
				assertSame(f[4], p.getProxyExt().getType(), leaf.getDiscoveryName());
				assertEquals(f[5], ext(p).getIoType());
				assertEquals(leaf.getChannel(), ext(p).getChannel());
				// the plain leaf gives the ext the slice type its terminal takes (DI/DO: one leaf per channel)
				if (leaf.getType() == BValletoScaIoPointDiscoveryLeaf.TYPE)
					assertTrue(dev.checkSliceType(ext(p).getSliceType(), leaves.size()), leaf.getDiscoveryName());
				assertTrue(leaf.isExisting(p));
				// Another leaf of the same device (leaf 1 when leaf 0 was taken, otherwise leaf 0)
				// must not claim the point, so isExisting matches on more than the device.
				assertFalse(leaves.get((Integer)f[2] == 0 ? 1 : 0).isExisting(p));
			}
		}
	}

	@Test
	void pointDiscoveryPreferencesOfferTheTerminalsOwnLeafType() throws Exception {
		try (ScaIoStation s = new ScaIoStation()) {
			Type leafType = s.device("Ai", new BValletoScaIoAi4(), 1, "").getPoints().getDiscoveryPreferences().getDiscoveryLeafType();
			assertSame(BValletoScaIoPointDiscoveryLeafU.TYPE, leafType);
		}
	}

	/**
	 * A 300 ms poll rate lets three command-7 polls arrive within the await. Subscribing reads at
	 * once, since the value is checked right after subscribe.
	 */
	@Test
	void subscribedPointsArePolledAndFollowChangesOfValue() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(8, 8, "A1"), t(16, 64, "A2"))) {
			s.net.getPollScheduler().setNormalRate(BRelTime.make(300));
			BValletoScaIoDi8 di8 = s.device("Di", new BValletoScaIoDi8(), 1, "");
			BValletoScaIoDaliMm mm = s.device("Mm", new BValletoScaIoDaliMm(), 2, "");
			s.start();
			s.server.setChannelValue(1, 0, 1);
			BControlPoint di = point(di8, 0);
			di.subscribe();
			assertTrue(((BStatusBoolean)di.getOutStatusValue()).getValue());
			await("repeated polls", () -> s.server.requests(7).size() >= 3);

			s.server.setChannelValue(1, 0, 0);
			await("DI change of value", () -> !((BStatusBoolean)di.getOutStatusValue()).getValue());

			// a brightness sensor's change of value carries its hold time (the timeout, 3600 s)
			BControlPoint lux = point(mm, 97);
			lux.subscribe();
			// The first command-20 request carries hold 3600.
			assertEquals(3600, s.server.requests(20).get(0).hold);
			s.server.setChannelValue(2, 0, 420);
			await("lux change of value", () -> num(lux) == 420);
		}
	}

	/**
	 * Error bit 0x2 on the channel gives "broken wire" on the ext and a fault out status. Clearing
	 * the error is picked up by change of value without a new subscribe.
	 */
	@Test
	void readErrorTurnsThePointFaultWithTheErrorText() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(8, 8, "A1"))) {
			BValletoScaIoDi8 di8 = s.device("Di", new BValletoScaIoDi8(), 1, "");
			s.start();
			s.server.setChannelError(1, 0, 0x2);
			BControlPoint di = point(di8, 0);
			di.subscribe();
			assertEquals(BStatus.fault, ext(di).getStatus());
			assertEquals("broken wire", ext(di).getFaultCause());
			assertTrue(di.getOutStatusValue().getStatus().isFault());

			s.server.setChannelError(1, 0, 0);
			await("recovery by change of value", () -> ext(di).getStatus() == BStatus.ok && di.getOutStatusValue().getStatus().isOk());
		}
	}

	/**
	 * With a delta of 0.5, 20.3 is 0.3 from the last published 20 and is dropped. The sleep leaves
	 * time for that change to arrive. 20.6 is 0.6 away and is published.
	 */
	@Test
	void analogChangeOfValueBelowTheDeltaIsSkipped() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(14, 4, "A1"))) {
			BValletoScaIoAi4 ai4 = s.device("Ai", new BValletoScaIoAi4(), 1, "");
			s.start();
			s.server.setChannelValue(1, 0, 20);
			BControlPoint ai = point(ai4, 0);
			((BValletoScaIoProxyExtAi)ai.getProxyExt()).setUpdateOnDelta(0.5);
			ai.subscribe();
			assertEquals(20, num(ai), 1e-6);
			s.server.setChannelValue(1, 0, 20.3);
			Thread.sleep(300);
			assertEquals(20, num(ai), 1e-6);
			s.server.setChannelValue(1, 0, 20.6);
			await("change beyond the delta", () -> Math.abs(num(ai) - 20.6) < 1e-4);
		}
	}

	/**
	 * Writes are driven through setFallback on writable points, and each await waits for the value
	 * to reach the server channel. The amp terminal writes with command 33 and the DALI level with
	 * command 4, once each. initCounter sends 100 once with command 3.
	 */
	@Test
	void writesReachTheTerminals() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(9, 4, "A1"), t(15, 4, "A2"), t(22, 4, "A3"), t(12, 64, "A4"), t(13, 8, "A5"))) {
			BValletoScaIoDo4 do4 = s.device("Do", new BValletoScaIoDo4(), 1, "");
			BValletoScaIoAo4 ao4 = s.device("Ao", new BValletoScaIoAo4(), 2, "");
			BValletoScaIoAo4EcoAmp amp = s.device("Amp", new BValletoScaIoAo4EcoAmp(), 3, "");
			BValletoScaIoDali dali = s.device("Dali", new BValletoScaIoDali(), 4, "");
			BValletoScaIoDi8S0 s0 = s.device("S0", new BValletoScaIoDi8S0(), 5, "");
			s.start();

			BBooleanWritable out = (BBooleanWritable)point(do4, 0);
			out.setFallback(new BStatusBoolean(true));
			await("DO", () -> Double.valueOf(1).equals(s.server.getChannelValue(1, 0)));
			((BNumericWritable)point(ao4, 1)).setFallback(new BStatusNumeric(5.5));
			await("AO volt", () -> Double.valueOf(5.5).equals(s.server.getChannelValue(2, 1)));
			((BNumericWritable)point(amp, 0)).setFallback(new BStatusNumeric(12.25));
			await("AO amp", () -> Double.valueOf(12.25).equals(s.server.getChannelValue(3, 0)));
			assertEquals(1, s.server.requests(33).size());
			((BNumericWritable)point(dali, 3)).setFallback(new BStatusNumeric(40));
			await("DALI level", () -> Double.valueOf(40).equals(s.server.getChannelValue(4, 3)));
			assertEquals(1, s.server.requests(4).size());

			BValletoScaIoProxyExtS0 counter = (BValletoScaIoProxyExtS0)point(s0, 8).getProxyExt();
			counter.initCounter(BInteger.make(100));
			assertEquals(List.of(100L), s.lValues(3));
			assertEquals(Double.valueOf(100), s.server.getChannelValue(5, 0));

			// a null value releases the output
			out.setFallback(new BStatusBoolean(false, BStatus.nullStatus));
			// A null fallback is written as one command-26 request for terminal 1 rather than a
			// value; the ext stays ok.
			s.drainWrites();
			assertEquals(1, s.server.requests(26).size());
			assertEquals(1, s.server.requests(26).get(0).terminal);
			assertEquals(BStatus.ok, ext(out).getStatus());
		}
	}

	/**
	 * The first failed write (0x80000) leaves the ext faulted with "invalid value". The second
	 * (0x100000) is counted as written, so the ext is ok and holds 4 even though both command-2
	 * requests failed.
	 */
	@Test
	void writeErrorFailsTheWriteButOverriddenCountsAsWritten() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(15, 4, "A1"))) {
			BValletoScaIoAo4 ao4 = s.device("Ao", new BValletoScaIoAo4(), 1, "");
			s.start();
			BNumericWritable ao = (BNumericWritable)point(ao4, 0);
			s.server.failNext(2, 0x80000, 1);
			ao.setFallback(new BStatusNumeric(3));
			s.drainWrites();
			assertEquals(BStatus.fault, ext(ao).getStatus());
			assertEquals("invalid value", ext(ao).getFaultCause());

			s.server.failNext(2, 0x100000, 1);
			ao.setFallback(new BStatusNumeric(4));
			s.drainWrites();
			assertEquals(2, s.server.requests(2).size());
			assertEquals(BStatus.ok, ext(ao).getStatus());
			assertEquals(4, ((BStatusNumeric)ext(ao).getWriteValue()).getValue());
		}
	}

	@Test
	void inputConfigurationIsSentWithEachPoll() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(14, 4, "A1"), t(4, 2, "A2"), t(2, 2, "A3"), t(3, 8, "A4"),
				t(21, 4, "A5"), t(21, 4, "A6"), t(21, 4, "A7"), t(21, 4, "A8"))) {
			BValletoScaIoDevice[] devs = { new BValletoScaIoAi4(), new BValletoScaIoTemp2(), new BValletoScaIoAi2(), new BValletoScaIoAi8(),
				new BValletoScaIoAi4EcoVolt(), new BValletoScaIoAi4EcoAmp(), new BValletoScaIoAi4EcoOhm(), new BValletoScaIoAi4EcoTemp() };
			for (int i = 0; i < devs.length; i++) s.device("T" + (i + 1), devs[i], i + 1, "");
			s.start();
			BControlPoint[] pts = new BControlPoint[devs.length];
			for (int i = 0; i < devs.length; i++) pts[i] = point(devs[i], 0);
			((BValletoScaIoProxyExtAiU)pts[0].getProxyExt()).setAiType(BUInputEnum.temperature_Pt1000);
			((BValletoScaIoProxyExtAiT)pts[1].getProxyExt()).setAiType(BTInputEnum.temperature_Pt1000);
			((BValletoScaIoProxyExtAiT)pts[1].getProxyExt()).setWireType(BWireTypeEnum.wire_4);
			((BValletoScaIoProxyExtAiVA)pts[2].getProxyExt()).setAiType(BVAInputEnum.current_0_20_mA);
			((BValletoScaIoProxyExtAiVA)pts[3].getProxyExt()).setAiType(BVAInputEnum.voltage_0_10_V);
			((BValletoScaIoProxyExtAiEcoT)pts[7].getProxyExt()).setTempType(BEcoTInputEnum.fahrenheit);
			// The types are set before subscribing, so the first poll already carries each
			// configuration.
			for (BControlPoint p : pts) p.subscribe();

			// The expected codes are taken as given for channel 0 of terminals 1 to 8, in the
			// order of devs. Terminals 5 and 6 keep their default, which is 0 and 1.
			long[] codes = { 0x3E8E01B, 0xC00 + 0x2000, 8, 768, 0, 1, 4, 3 };
			for (int i = 0; i < codes.length; i++)
				assertEquals(Long.valueOf(codes[i]), s.server.getChannelConfig(i + 1, 0), devs[i].getType().toString());

			// auto releases the configuration with the next poll
			((BValletoScaIoProxyExtAiU)pts[0].getProxyExt()).setAiType(BUInputEnum.auto);
			// Setting auto takes effect with the next poll, after which the server holds no
			// configuration for the channel.
			ext(pts[0]).doPoll();
			assertNull(s.server.getChannelConfig(1, 0));
		}
	}

	@Test
	void daliCommandsAndScenes() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(12, 64, "A1"))) {
			BValletoScaIoDali dali = s.device("Dali", new BValletoScaIoDali(), 1, "");
			s.start();
			BValletoScaIoProxyExtDaliB lamp = (BValletoScaIoProxyExtDaliB)point(dali, 3).getProxyExt();
			lamp.off();
			lamp.gotoScene(BInteger.make(3));
			lamp.command(BDaliCmdEnum.RecallMaxLevel);
			lamp.command(BDaliCmdEnum.Scene15);
			// The lamp commands go out as command 5 on the lamp's channel 3, one value per call,
			// in call order.
			assertEquals(List.of(256L, 275L, 261L, 287L), s.lValues(5));
			assertEquals(3, s.server.requests(5).get(0).channel);
			assertEquals(BStatus.ok, lamp.getStatus());
		}
	}
}
