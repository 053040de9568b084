package com.valleto.valletoScaIo;

import static org.junit.jupiter.api.Assertions.fail;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryPreferences;
import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryGroup;
import com.tridium.ndriver.discover.BNDiscoveryJob;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJob;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.BStation;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import standin.ScaIoServerStandIn;
import standin.ScaIoServerStandIn.Terminal;

/**
 * A station with a ScaIo network pointed at an I/O server stand-in on a free port. Tests start the
 * network subtree with the generic start (behind the licence check).
 */
final class ScaIoStation implements AutoCloseable {

	final ScaIoServerStandIn server;
	final BStation station = new BStation();
	final BValletoScaIoNetwork net = new BValletoScaIoNetwork();

	ScaIoStation(Terminal... terminals) throws Exception {
		server = new ScaIoServerStandIn(0, terminals);
		BDriverContainer drivers = new BDriverContainer();
		station.add("Drivers", drivers);
		net.setAddress(new BIpAddress("127.0.0.1", server.getPort()));
		drivers.add("ScaIo", net);
	}

	static Terminal t(int slice, int channels, String structure) { return new Terminal(slice, channels, structure); }

	<D extends BValletoScaIoDevice> D device(String name, D dev, int terminal, String structure) {
		// Terminal and structure are set before the device joins the network, and the same object
		// comes back typed as D, so callers keep subclass methods.
		dev.setTerminal(terminal);
		dev.setStructure(structure);
		net.add(name, dev);
		return dev;
	}

	void start() { net.start(); }

	/** The device's point leaves as its points ext discovers them (groups flattened). */
	static List<BValletoScaIoPointDiscoveryLeaf> discover(BValletoScaIoDevice dev) throws Exception {
		// The job is found by the ord submitDiscoveryJob returns; join waits at most 5000 ms, and
		// a timeout fails the test.
		BNDiscoveryJob job = (BNDiscoveryJob)BJob.lookup(dev.getPoints().submitDiscoveryJob(new BValletoScaIoPointDiscoveryPreferences()));
		if (!job.join(5000)) fail("point discovery did not end");
		List<BValletoScaIoPointDiscoveryLeaf> leaves = new ArrayList<>();
		// Groups are flattened one level, keeping only their leaf children; any other object is
		// cast to a leaf, so an unexpected type throws. The result keeps the job's order, which
		// point(dev, int) indexes into.
		for (BINDiscoveryObject o : job.getDiscoveryObjects()) {
			if (o instanceof BNDiscoveryGroup)
				for (BValletoScaIoPointDiscoveryLeaf l : ((BNDiscoveryGroup)o).getChildren(BValletoScaIoPointDiscoveryLeaf.class)) leaves.add(l);
			else
				leaves.add((BValletoScaIoPointDiscoveryLeaf)o);
		}
		return leaves;
	}

	/** Adds the point the leaf makes (its first database type) under the device's points. */
	static BControlPoint point(BValletoScaIoDevice dev, BValletoScaIoPointDiscoveryLeaf leaf) {
		// Instantiates the leaf's first valid database type as a control point; updateTarget
		// configures it from the leaf before it is added under the leaf's discovery name.
		BControlPoint p = (BControlPoint)leaf.getValidDatabaseTypes()[0].getInstance();
		leaf.updateTarget(p);
		dev.getPoints().add(leaf.getDiscoveryName(), p);
		return p;
	}

	static BControlPoint point(BValletoScaIoDevice dev, int leafIndex) throws Exception {
		// Each call runs a whole new discovery, and leafIndex counts in that run's flattened list.
		return point(dev, discover(dev).get(leafIndex));
	}

	List<Long> lValues(int cmd) {
		List<Long> r = new ArrayList<>();
		for (ScaIoServerStandIn.Request q : server.requests(cmd)) r.add(q.lValue);
		return r;
	}

	/** A component that takes BBlob events through a link, as a user's logic would. */
	public static class Sink extends BComponent {
		public static final Action recv = newAction(0, BBlob.DEFAULT, null);
		/**
		 * A copy-on-write list lets a test read got while recv appends to it.
		 */
		final List<byte[]> got = new CopyOnWriteArrayList<>();
		public void doRecv(BBlob b) { got.add(b.copyBytes()); }
		public static final Type TYPE = Sys.loadType(Sink.class);
		public Type getType() { return TYPE; }
	}

	/** A running sink linked to the topic of the source. */
	Sink sink(BComponent source, String topic) {
		Sink s = new Sink();
		s.add("link", new BLink(source.getNavOrd(), topic, "recv", true));
		// The trailing ? has Niagara give each sink a unique name, so one station can hold
		// several.
		station.add("sink?", s);
		// Started by hand because the station never runs; close() stops it again.
		s.start();
		return s;
	}

	/** Waits until the writes queued so far have been answered (the write worker runs them in order). */
	void drainWrites() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The worker runs posted work one item at a time, so the latch opens only after every
		// write posted before it; more than 8 seconds fails the test.
		net.getWriteWorker().post(done::countDown);
		if (!done.await(8, TimeUnit.SECONDS)) fail("writes did not end");
	}

	static void await(String what, BooleanSupplier cond) throws InterruptedException {
		// Polls every 20 ms for up to 8000 ms; a condition already true returns at once.
		long end = System.currentTimeMillis() + 8000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	@Override
	public void close() {
		// the station itself never runs: stop the started subtrees
		net.stop();
		for (Sink s : station.getChildren(Sink.class)) s.stop();
		server.close();
	}
}
