/*
 * Checks the line terminals: RS serial mode, DALI raw frames, the DALI-2 line interface and the
 * MP-bus pass-through. Each test starts a station with one terminal and one device. It then calls
 * the device's line methods and inspects the recorded requests, the server's stored state, and
 * what comes back on the recvdRaw topic (through s.sink) or through a message receiver.
 * failNext(cmd, code, n) makes the next n requests of a command fail with that code, which
 * exercises retry and error paths.
 */
package com.valleto.valletoScaIo;

import static com.valleto.valletoScaIo.ScaIoStation.await;
import static com.valleto.valletoScaIo.ScaIoStation.t;
import static org.junit.jupiter.api.Assertions.*;

import com.phoenixcontact.emalyticsInterfaces.IEmalyticsDaliLine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.baja.sys.BBlob;

import org.junit.jupiter.api.Test;

/**
 * The lines behind terminals: RS configuration, DALI raw frames, the DALI-2 line and the MP-bus
 * pass-through.
 */
class BValletoScaIoLineTest {

	/**
	 * The six command-28 values come from: start (1), the rs485 change (2), re-enabling (3, same
	 * value as before), and the rs422 change (4 to 6). The rs422 change shows three times because
	 * its first two attempts fail under failNext and are sent again. Disabling sends nothing.
	 */
	@Test
	void rsLineModeIsSentOnStartOnChangeAndResentWhileBusy() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(18, 1, "A1"))) {
			BValletoScaIoRsUni rs = s.device("Rs", new BValletoScaIoRsUni(), 1, "");
			s.start();
			rs.setRsType(BRsEnum.rs485);
			rs.setEnabled(false);
			rs.setEnabled(true);
			s.server.failNext(28, 512, 2);
			rs.setRsType(BRsEnum.rs422);
			assertEquals(List.of(0x20000000L, 0x40000000L, 0x40000000L, 0x60000000L, 0x60000000L, 0x60000000L), s.lValues(28));
			assertEquals(Long.valueOf(0x60000000L), s.server.getSerialMode(1));
		}
	}

	@Test
	void daliRawFrameIsAnsweredThroughRecvdRaw() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(12, 64, "A1"))) {
			BValletoScaIoDali dali = s.device("Dali", new BValletoScaIoDali(), 1, "");
			s.start();
			ScaIoStation.Sink sink = s.sink(dali, "recvdRaw");
			// direct arc power 254 to lamp 5, then query its actual level
			dali.sendRaw(BBlob.make(new byte[] { 0x0A, (byte)254 }));
			dali.sendRaw(BBlob.make(new byte[] { 0x0B, (byte)0xA0 }));
			assertEquals(2, s.server.requests(27).size());
			assertEquals(2, sink.got.size());
			assertArrayEquals(new byte[0], sink.got.get(0));
			assertArrayEquals(new byte[] { (byte)254 }, sink.got.get(1));
		}
	}

	@Test
	void dali2LineRetriesWhileNotReadyAndPassesEventsOn() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(24, 64, "A1"))) {
			IEmalyticsDaliLine line = s.device("Dali2", new BValletoScaIoDali2(), 1, "");
			s.start();
			s.server.failNext(39, 0x200, 3);
			assertArrayEquals(new byte[4], line.sendRequest(new byte[] { 1, 2 }));
			assertEquals(4, s.server.requests(39).size());
			assertArrayEquals(new byte[] { 1, 2 }, s.server.requests(39).get(3).data);
			s.server.failNext(39, 0x10, 1);
			assertArrayEquals(new byte[] { 0, 0, 0, 0x10 }, line.sendRequest(new byte[] { 3 }));

			List<byte[]> events = new CopyOnWriteArrayList<>();
			line.setMsgReceiver(events::add);
			s.server.sendDali2Event(1, 0, new byte[] { 7, 8, 9 });
			await("DALI-2 event", () -> events.size() == 1);
			assertArrayEquals(new byte[] { 7, 8, 9 }, events.get(0));
		}
	}

	@Test
	void mpBusBytesGoOutAndTheAnswerComesBackAsRecvdRawOrToTheReceiver() throws Exception {
		try (ScaIoStation s = new ScaIoStation(t(19, 1, "A1"))) {
			BValletoScaIoMpBus mp = s.device("MpBus", new BValletoScaIoMpBus(), 1, "");
			// the slots the MP-bus network links to
			assertTrue(mp.getSlot("sendRaw").isAction() && mp.getSlot("terminal").isProperty() && mp.getSlot("status").isProperty());
			s.server.setMpBusHandler(req -> new byte[] { req[2], req[1], req[0] });
			s.start();
			ScaIoStation.Sink sink = s.sink(mp, "recvdRaw");
			mp.sendRaw(BBlob.make(new byte[] { 1, 2, 3 }));
			assertEquals(1, s.server.requests(29).size());
			assertEquals(1, s.server.requests(30).size());
			await("bus answer", () -> sink.got.size() == 1);
			assertArrayEquals(new byte[] { 3, 2, 1 }, sink.got.get(0));

			// with a receiver the bytes go to it, and sendRaw is left to the receiver's owner
			List<byte[]> received = new CopyOnWriteArrayList<>();
			mp.setMsgReceiver(received::add);
			mp.sendRaw(BBlob.make(new byte[] { 4, 5, 6 }));
			assertEquals(1, s.server.requests(29).size());
			s.server.sendSerialData(1, new byte[] { 9, 8 });
			await("receiver", () -> received.size() == 1);
			assertArrayEquals(new byte[] { 9, 8 }, received.get(0));
			assertEquals(1, sink.got.size());
		}
	}
}
