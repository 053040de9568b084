/*
 * Checks the network's own jobs: its ping against the server, the framing done by
 * ValletoScaIoLinkMessage, and the licence check run by a full station boot. The ping and boot
 * tests go through ScaIoStation. The framing test feeds a byte stream directly to the message
 * reader.
 */
package com.valleto.valletoScaIo;

import static org.junit.jupiter.api.Assertions.*;

import com.valleto.valletoScaIo.comm.BValletoScaIoTcpCommConfig;
import com.valleto.valletoScaIo.comm.ValletoScaIoLinkMessage;
import com.tridium.ndriver.datatypes.BIpAddress;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.ServerSocket;

import javax.baja.status.BStatus;

import org.junit.jupiter.api.Test;

/**
 * The network's own jobs: ping against the I/O server stand-in, the framing of what it reads, and the licence check at boot.
 */
class BValletoScaIoNetworkTest {

	@Test
	void pingIsOkWhileTheServerAnswersAndDownWhenNothingListens() throws Exception {
		try (ScaIoStation s = new ScaIoStation(ScaIoStation.t(8, 8, "A1"))) {
			s.start();
			s.net.ping();
			assertEquals(BStatus.ok, s.net.getStatus());

			// Binding port 0 and closing the socket right away yields a port that nothing listens
			// on, so the next ping cannot connect and the network goes down with a non-empty
			// cause.
			int closed;
			try (ServerSocket free = new ServerSocket(0)) { closed = free.getLocalPort(); }
			s.net.setAddress(new BIpAddress("127.0.0.1", closed));
			s.net.ping();
			assertEquals(BStatus.down, s.net.getStatus());
			assertFalse(s.net.getFaultCause().isEmpty());
		}
	}

	/**
	 * Each frame here is a six-byte header whose last two bytes give the payload length, then the
	 * payload. The first frame has length 0 and must end after its header. The second has length
	 * 1, and the same reader's buffer then holds 2 at index 1 and the payload byte 25 at index 6.
	 */
	@Test
	void aFrameWithAnEmptyPayloadEndsWithItsHeaderAndTheNextFrameFollows() throws Exception {
		ValletoScaIoLinkMessage lm = new ValletoScaIoLinkMessage(BValletoScaIoTcpCommConfig.LINK_MSG_MAX_LENGTH);
		InputStream line = new ByteArrayInputStream(new byte[] { 0, 1, 'i', 'o', 0, 0, 0, 2, 'i', 'o', 0, 1, 25 });
		assertTrue(lm.receive(line));
		assertTrue(lm.receive(line));
		assertEquals(2, lm.getByteArray()[1]);
		assertEquals(25, lm.getByteArray()[6]);
	}

	/**
	 * Booting the station, rather than calling start, runs the licence check. The refused licence
	 * leaves the network and its device stopped and sends no request at all.
	 */
	@Test
	void stationBootLeavesAnUnlicensedNetworkInFaultWithNothingStarted() throws Exception {
		try (ScaIoStation s = new ScaIoStation(ScaIoStation.t(8, 8, "A1"))) {
			BValletoScaIoDi8 terminal = s.device("Di8", new BValletoScaIoDi8(), 1, "A1");
			s.station.boot();
			assertTrue(s.net.getStatus().isFault());
			assertTrue(s.net.getFaultCause().startsWith("Unlicensed: "));
			assertFalse(s.net.isRunning());
			assertFalse(terminal.isRunning());
			assertTrue(s.server.requests().isEmpty());
		}
	}
}
