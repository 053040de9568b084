/*
 * Checks that terminals behave as devices, using a ScaIoStation built from t(...) entries whose
 * last argument is the terminal's structure string. Each test adds devices with s.device(name,
 * device, terminal number, structure) before s.start(), so the devices exist when the station
 * comes up. It then drives pings, discovery, block handling or the I/O restart, and checks device
 * status and fault causes. It also inspects the requests the server recorded, selected by command
 * number. The try-with-resources block closes the station even when an assertion fails.
 */
package com.valleto.valletoScaIo;

import static com.valleto.valletoScaIo.ScaIoStation.await;
import static com.valleto.valletoScaIo.ScaIoStation.t;
import static org.junit.jupiter.api.Assertions.*;

import com.valleto.valletoScaIo.learn.BValletoScaIoDeviceDiscoveryLeaf;
import com.valleto.valletoScaIo.learn.BValletoScaIoDeviceDiscoveryPreferences;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.job.BJob;
import javax.baja.status.BStatus;

import org.junit.jupiter.api.Test;

import standin.ScaIoServerStandIn;

/**
 * Terminals as devices: discovery, ping in the three address modes, the I/O driver block
 * handling and the I/O restart.
 */
class BValletoScaIoDeviceTest {

	/** Records why the device was marked down. */
	public static class WatchedDi8 extends BValletoScaIoDi8 {
		/**
		 * A concurrent list, because pingFail can run on a station thread while the test thread
		 * reads the causes (see the awaits below).
		 */
		final List<String> downCauses = new CopyOnWriteArrayList<>();
		/**
		 * The cause is recorded before delegating, so the device still goes through its normal
		 * down handling.
		 */
		@Override
		public void pingFail(String cause) { downCauses.add(cause); super.pingFail(cause); }
	}

	/**
	 * Three terminals are configured, so the scan asks for terminals 1 to 4. The fourth request
	 * fails, which ends the scan with three leaves.
	 */
	@Test
	void discoveryScansUpToTheFirstFailingTerminalAndItsLeavesMakeWorkingDevices() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(8, 8, "A1"), t(9, 4, "A2"), t(2, 2, "A3"))) {
			s.start();
			// submitDiscoveryJob returns the job's ord; BJob.lookup resolves it, and join waits at
			// most 10000 ms for the job to finish.
			BNDiscoveryJob job = (BNDiscoveryJob)BJob.lookup(s.net.submitDiscoveryJob(new BValletoScaIoDeviceDiscoveryPreferences()));
			assertTrue(job.join(10000));
			BINDiscoveryObject[] found = job.getDiscoveryObjects();
			// terminal 4 answers "invalid terminal", which ends the scan
			assertEquals(3, found.length);
			// The four command-36 requests are the three answered terminals plus the failing
			// fourth one.
			assertEquals(4, s.server.requests(36).size());

			// These arrays run parallel to the discovery order; each name joins the terminal type
			// with its terminal number.
			BValletoScaIoDevice[] made = { new BValletoScaIoDi8(), new BValletoScaIoDo4(), new BValletoScaIoAi2() };
			String[] names = { "DI8_1", "DO4_2", "AI2_3" };
			for (int i = 0; i < 3; i++) {
				BValletoScaIoDeviceDiscoveryLeaf leaf = (BValletoScaIoDeviceDiscoveryLeaf)found[i];
				assertEquals(names[i], leaf.getDiscoveryName());
				assertTrue(Arrays.asList(leaf.getValidDatabaseTypes()).contains(made[i].getType().getTypeInfo()));
				// updateTarget copies what the leaf found into the new device before it is added.
				// The ping can only succeed, and the structure can only equal "A" + (i + 1), if
				// the leaf carried the terminal number and structure read during discovery.
				leaf.updateTarget(made[i]);
				s.net.add(leaf.getDiscoveryName(), made[i]);
				made[i].doPing();
				assertEquals(BStatus.ok, made[i].getStatus(), names[i]);
				assertEquals("A" + (i + 1), made[i].getStructure());
			}
		}
	}

	/**
	 * Uses the default terminal address mode, where the structure argument "" plays no part.
	 * Terminal 1 holds the type that BValletoScaIoDi8 expects, so the Do8 there faults. Terminal 7
	 * is not configured, so that device faults with a different cause.
	 */
	@Test
	void pingByTerminalChecksTheTerminalType() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(8, 8, "A1"))) {
			BValletoScaIoDi8 di = s.device("Di", new BValletoScaIoDi8(), 1, "");
			BValletoScaIoDo8 wrongType = s.device("Do", new BValletoScaIoDo8(), 1, "");
			BValletoScaIoDi8 missing = s.device("Gone", new BValletoScaIoDi8(), 7, "");
			s.start();
			di.doPing();
			wrongType.doPing();
			missing.doPing();
			assertEquals(BStatus.ok, di.getStatus());
			assertEquals(BStatus.fault, wrongType.getStatus());
			assertEquals("Wrong terminal type", wrongType.getFaultCause());
			assertEquals(BStatus.fault, missing.getStatus());
			assertEquals("Terminal not available", missing.getFaultCause());
		}
	}

	/**
	 * In terminalCheckingStructure mode the terminal is found by number and its structure is then
	 * compared. The fault cause names the structure actually found, "A1", not the one the device
	 * was configured with.
	 */
	@Test
	void pingCheckingStructureFailsOnAnotherStructure() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(8, 8, "A1"))) {
			s.net.setAddressMode(BAddressModeEnum.terminalCheckingStructure);
			BValletoScaIoDi8 good = s.device("Good", new BValletoScaIoDi8(), 1, "A1");
			BValletoScaIoDi8 moved = s.device("Moved", new BValletoScaIoDi8(), 1, "B7");
			s.start();
			good.doPing();
			moved.doPing();
			assertEquals(BStatus.ok, good.getStatus());
			assertTrue(moved.getStatus().isDown() && moved.getStatus().isFault());
			assertEquals("Wrong structure: A1", moved.getFaultCause());
		}
	}

	/**
	 * In structureAdjustingTerminal mode the terminal number is ignored and the structure is
	 * looked up (command 37 with text "A2"). "A2" sits at terminal 2, so the device's 5 is
	 * replaced by 2. "Z9" matches no terminal.
	 */
	@Test
	void pingByStructureAdoptsTheTerminalFoundThere() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(9, 4, "A1"), t(8, 8, "A2"))) {
			s.net.setAddressMode(BAddressModeEnum.structureAdjustingTerminal);
			BValletoScaIoDi8 renumbered = s.device("Renumbered", new BValletoScaIoDi8(), 5, "A2");
			BValletoScaIoDi8 nowhere = s.device("Nowhere", new BValletoScaIoDi8(), 2, "Z9");
			s.start();
			renumbered.doPing();
			nowhere.doPing();
			assertEquals(2, renumbered.getTerminal());
			assertEquals(BStatus.ok, renumbered.getStatus());
			assertEquals(BStatus.fault, nowhere.getStatus());
			assertEquals("No terminal at this structure", nowhere.getFaultCause());
			// the pings posted at station start may come first
			assertTrue(s.server.requests(37).stream().anyMatch(q -> "A2".equals(q.text)));
		}
	}

	/**
	 * A non-default address mode makes start send command 38 with value 1 and mark devices down
	 * with "HwDrv initialized". Each later mode change sends the value matching the new mode: 0
	 * for terminal, 1 for the other modes.
	 */
	@Test
	void nonDefaultModeBlocksOnStartAndUnblocksOnStartAndOnChange() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(8, 8, "A1"))) {
			s.net.setAddressMode(BAddressModeEnum.terminalCheckingStructure);
			WatchedDi8 di = s.device("Di", new WatchedDi8(), 1, "A1");
			s.start();
			assertEquals("HwDrv initialized", di.downCauses.get(0));
			assertEquals(List.of(1L), s.lValues(38));
			// the devices were pinged on station start
			await("device ping", () -> di.getStatus() == BStatus.ok);

			s.net.setAddressMode(BAddressModeEnum.terminal);
			assertEquals(List.of(1L, 0L), s.lValues(38));
			s.net.setAddressMode(BAddressModeEnum.structureAdjustingTerminal);
			assertEquals(List.of(1L, 0L, 1L), s.lValues(38));
		}
	}

	/**
	 * The server sets the block flag in its replies while in default mode. The reply to the
	 * network ping marks the device down and sends command 38 with 0. The driver then pings again,
	 * which the await observes as two command-25 requests since the clear and an ok device.
	 */
	@Test
	void blockedReplyMarksDevicesDownUnblocksAndPingsAgain() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(8, 8, "A1"))) {
			WatchedDi8 di = s.device("Di", new WatchedDi8(), 1, "");
			s.start();
			s.server.clearRequests();
			s.server.setBlocked(true);
			// any reply may carry the block bit; here the network ping's
			s.net.doPing();
			assertEquals(List.of("HwDrv initialized"), di.downCauses);
			assertEquals(List.of(0L), s.lValues(38));
			await("ping after unblock", () -> s.server.requests(25).size() == 2 && di.getStatus() == BStatus.ok);
		}
	}

	/**
	 * A legacy server does not accept command 38. The single attempt at start switches the network
	 * back to terminal mode. Setting the mode again sends nothing more, so the count stays at 1.
	 */
	@Test
	void serverWithoutBlockRequestFallsBackToTerminalMode() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(8, 8, "A1"))) {
			s.server.setLegacy(true);
			s.net.setAddressMode(BAddressModeEnum.terminalCheckingStructure);
			s.start();
			assertEquals(BAddressModeEnum.terminal, s.net.getAddressMode());
			assertEquals(1, s.server.requests(38).size());
			// legacy stays: no further block request until the address changes
			s.net.setAddressMode(BAddressModeEnum.terminalCheckingStructure);
			assertEquals(1, s.server.requests(38).size());
		}
	}

	/**
	 * The RS terminal's serial mode is set at start. After restartIo the server reports one
	 * restart and holds the same serial mode again. Because the last two requests are 23 then 28,
	 * the RS device's resend comes after the restart notification.
	 */
	@Test
	void restartIoRestartsThenTellsEveryDevice() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(18, 1, "A1"), t(8, 8, "A2"))) {
			s.device("Rs", new BValletoScaIoRsUni(), 1, "");
			s.device("Di", new BValletoScaIoDi8(), 2, "");
			s.start();
			assertEquals(Long.valueOf(0x20000000L), s.server.getSerialMode(1));
			s.net.restartIo();
			assertEquals(1, s.server.getRestartCount());
			// the restarted server lost the serial mode; the RS terminal sent it again
			assertEquals(Long.valueOf(0x20000000L), s.server.getSerialMode(1));
			List<ScaIoServerStandIn.Request> all = s.server.requests();
			assertEquals(28, all.get(all.size() - 1).cmd);
			assertEquals(23, all.get(all.size() - 2).cmd);
		}
	}
}
