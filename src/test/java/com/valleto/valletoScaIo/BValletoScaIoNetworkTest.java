package com.valleto.valletoScaIo;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.ndriver.datatypes.BIpAddress;

import java.net.ServerSocket;

import javax.baja.driver.BDriverContainer;
import javax.baja.status.BStatus;
import javax.baja.sys.BStation;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.ScaIoServerStandIn;

/**
 * The network's own jobs: ping against the I/O server stand-in, and the licence check at boot.
 */
class BValletoScaIoNetworkTest {

	private ScaIoServerStandIn server;
	private BStation station;

	private BValletoScaIoNetwork network(int port) {
		station = new BStation();
		BDriverContainer drivers = new BDriverContainer();
		station.add("Drivers", drivers);
		BValletoScaIoNetwork net = new BValletoScaIoNetwork();
		net.setAddress(new BIpAddress("127.0.0.1", port));
		drivers.add("ScaIo", net);
		return net;
	}

	@AfterEach
	void tearDown() throws Exception {
		if (station != null) station.stop();
		if (server != null) server.close();
	}

	@Test
	void pingIsOkWhileTheServerAnswersAndDownWhenNothingListens() throws Exception {
		server = new ScaIoServerStandIn(0, new ScaIoServerStandIn.Terminal(8, 8, "A1"));
		BValletoScaIoNetwork net = network(server.getPort());
		net.start();
		net.doPing();
		assertEquals(BStatus.ok, net.getStatus());

		server.close();
		int closed;
		try (ServerSocket s = new ServerSocket(0)) { closed = s.getLocalPort(); }
		net.setAddress(new BIpAddress("127.0.0.1", closed));
		net.doPing();
		assertEquals(BStatus.down, net.getStatus());
		assertFalse(net.getFaultCause().isEmpty());
	}

	@Test
	void stationBootLeavesAnUnlicensedNetworkInFaultWithNothingStarted() throws Exception {
		server = new ScaIoServerStandIn(0, new ScaIoServerStandIn.Terminal(8, 8, "A1"));
		BValletoScaIoNetwork net = network(server.getPort());
		BValletoScaIoDi8 terminal = new BValletoScaIoDi8();
		net.add("Di8", terminal);
		station.boot();
		assertTrue(net.getStatus().isFault());
		assertTrue(net.getFaultCause().startsWith("Unlicensed: "));
		assertFalse(net.isRunning());
		assertFalse(terminal.isRunning());
		assertTrue(server.requests().isEmpty());
	}
}
