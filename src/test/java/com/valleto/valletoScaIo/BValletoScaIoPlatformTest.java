/*
 * Checks the local platform configuration and the Ethernet switch, each with the licence refused
 * and with LocalPlatform. station() presets server config keys and, when asked, installs
 * LocalPlatform before start, so config reads happen during start. Config reads are command 31 and
 * writes are command 32; cfgRequests tells whether either was sent. The switch also reads port
 * states from a status file that a thread polls while the service runs, so those tests create the
 * file and delete it afterwards.
 */
package com.valleto.valletoScaIo;

import static com.valleto.valletoScaIo.ScaIoStation.await;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;

import org.junit.jupiter.api.Test;

import standin.ScaIoServerStandIn;

/**
 * The local platform configuration and the Ethernet switch service. The licence is always refused,
 * so both run on the network as shipped only in their refused form; the tests behind the check use
 * a platform whose isLocalPlatform() answers true, and the rest is the project's own code.
 */
class BValletoScaIoPlatformTest {

	/** Behind the licence check: a platform that counts as local. */
	public static class LocalPlatform extends BValletoScaIoPlatform {
		@Override
		public boolean isLocalPlatform() { return true; }
	}

	/**
	 * A fixed shared path, so the test that writes it must delete it even when it fails.
	 */
	private static final Path SWITCH_STAT = Path.of("/tmp/switchstat");

	/**
	 * The keys are set before the caller's start, because the local platform reads them only at
	 * start.
	 */
	private static ScaIoStation station(boolean local) throws Exception {
		ScaIoStation s = new ScaIoStation();
		s.server.setConfig("run.sedona", "1");
		s.server.setConfig("ioProtSvr.port", "2015");
		s.server.setConfig("ioProtSvr.remoteAddr", "192.168.1.10");
		if (local) s.net.setLocalPlatform(new LocalPlatform());
		return s;
	}

	private static boolean cfgRequests(ScaIoStation s) { return !s.server.requests(31).isEmpty() || !s.server.requests(32).isEmpty(); }

	/**
	 * Flag bit 4 on the localPlatform slot is expected to be set when the licence is refused.
	 * Setting the port changes only the property: the defaults stay, and the server's "2015" is
	 * neither read nor overwritten.
	 */
	@Test
	void refusedLicenceKeepsThePlatformDefaultsAndHidesIt() throws Exception {
		try (ScaIoStation s = station(false)) {
			s.start();
			BValletoScaIoPlatform p = s.net.getLocalPlatform();
			assertFalse(p.isLocalPlatform());
			assertEquals(4, s.net.getFlags(BValletoScaIoNetwork.localPlatform) & 4);
			p.setIoPort(2020);
			assertEquals(2020, p.getIoPort());
			assertTrue(p.getSedonaEnabled());
			assertEquals("255.255.255.255", p.getIoRemoteAddr());
			assertFalse(cfgRequests(s));
			assertEquals("2015", s.server.getConfig("ioProtSvr.port"));
		}
	}

	/**
	 * The writes show the ordering rule: "run.niagara" is written before "run.sedona" is cleared,
	 * after the port write that came first.
	 */
	@Test
	void localPlatformReadsAndWritesTheConfigKeys() throws Exception {
		try (ScaIoStation s = station(true)) {
			s.start();
			BValletoScaIoPlatform p = s.net.getLocalPlatform();
			assertEquals(2015, p.getIoPort());
			assertEquals("192.168.1.10", p.getIoRemoteAddr());
			s.server.clearRequests();
			p.setIoPort(2016);
			p.setSedonaEnabled(false);
			assertEquals("2016", s.server.getConfig("ioProtSvr.port"));
			// sedona is switched off only after niagara was switched on
			List<ScaIoServerStandIn.Request> writes = s.server.requests(32);
			assertEquals(List.of("ioProtSvr.port", "run.niagara", "run.sedona"), writes.stream().map(r -> r.text).toList());
			assertEquals("0", s.server.getConfig("run.sedona"));
			assertEquals("1", s.server.getConfig("run.niagara"));
		}
	}

	/**
	 * Only the first read fails, so sedona keeps its default true while port and address are still
	 * read. Switch keys missing from the config leave their values at 0.
	 */
	@Test
	void aFailedConfigReadKeepsThatSettingAndTheOthersAreStillRead() throws Exception {
		try (ScaIoStation s = station(true)) {
			s.server.setConfig("ioProtSvr.port", "2016");
			s.server.setConfig("switch.ipSplit", "2");
			s.server.setConfig("switch.algB", "2"); // no lanSplit, algA or multicastLimit
			s.server.failNext(31, ScaIoServerStandIn.ERR_INVALID_CFG, 1); // the first read: run.sedona
			s.start();
			BValletoScaIoPlatform p = s.net.getLocalPlatform();
			assertTrue(p.getSedonaEnabled());
			assertEquals(2016, p.getIoPort());
			assertEquals("192.168.1.10", p.getIoRemoteAddr());
			BValletoScaIoSwitch sw = p.getEthSwitch();
			assertEquals(List.of(2, 0, 0, 2), List.of(sw.getIpSplit(), sw.getLanSplit(), sw.getAlgA(), sw.getAlgB()));
		}
	}

	/**
	 * Without the licence the switch disables itself and its LAN states show disabled. The config
	 * key set before start is never read, so lanSplit stays 0.
	 */
	@Test
	void refusedLicenceMeansNoSwitchAndTheServiceDisablesItself() throws Exception {
		try (ScaIoStation s = station(false)) {
			s.server.setConfig("switch.ipSplit", "2");
			s.start();
			BValletoScaIoSwitch sw = s.net.getLocalPlatform().getEthSwitch();
			assertFalse(sw.getEnabled());
			assertEquals(BStatus.disabled, sw.getLan1State().getStatus());
			// without the licence getConfValues, setConfValues and the multicast limit send nothing
			sw.getConfValues();
			sw.setIpSplit(3);
			sw.setConfValues();
			sw.setMulticastLimit(BValletoScaMcastLimit.Max_2Mbps);
			assertFalse(cfgRequests(s));
			assertEquals(0, sw.getLanSplit());
		}
	}

	/**
	 * The file's first four numbers are the port states (1 is true) and the last is a counter.
	 * Multicast config "5" reads as Max_1Mbps, and setting Max_2Mbps writes "6".
	 */
	@Test
	void switchPresentReadsItsStatusFileAndConfig() throws Exception {
		Files.writeString(SWITCH_STAT, "1 0 1 0 7\n");
		try (ScaIoStation s = station(true)) {
			s.server.setConfig("switch.ipSplit", "2");
			s.server.setConfig("switch.lanSplit", "1");
			s.server.setConfig("switch.algA", "3");
			s.server.setConfig("switch.algB", "4");
			s.server.setConfig("switch.multicastLimit", "5");
			s.start();
			BValletoScaIoSwitch sw = s.net.getLocalPlatform().getEthSwitch();
			assertTrue(sw.getEnabled());
			assertEquals(List.of(2, 1, 3, 4), List.of(sw.getIpSplit(), sw.getLanSplit(), sw.getAlgA(), sw.getAlgB()));
			assertSame(BValletoScaMcastLimit.Max_1Mbps, sw.getMulticastLimit());

			await("LAN states", () -> sw.getLan1State().getStatus() == BStatus.ok);
			assertEquals(List.of(true, false, true, false), List.of(sw.getLan1State().getValue(), sw.getLan2State().getValue(),
				sw.getLan3State().getValue(), sw.getLan4State().getValue()));
			// the counter (last number) did not move: the states go stale
			await("stale states", () -> sw.getLan2State().getStatus() == BStatus.stale);

			sw.setIpSplit(0);
			sw.setConfValues();
			assertEquals("0", s.server.getConfig("switch.ipSplit"));
			sw.setMulticastLimit(BValletoScaMcastLimit.Max_2Mbps);
			assertEquals("6", s.server.getConfig("switch.multicastLimit"));

			// stopping the service ends the status thread: the ports show down
			s.net.stop();
			// The status thread ends when the network stops, so the port states turn to down.
			await("down states", () -> sw.getLan4State().getStatus() == BStatus.down);
		} finally {
			// Deleted in finally, so a failed run cannot leave the file for the next test.
			Files.deleteIfExists(SWITCH_STAT);
		}
	}
}
