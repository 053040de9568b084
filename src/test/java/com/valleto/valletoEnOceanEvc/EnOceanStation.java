/*
 * Builds a station the way a user does: Drivers, then the EnOcean network on gw's serial port,
 * with a gateway at address 1. It also provides helpers for discovery, adding points and reading
 * what crossed the line. The constructor starts gw and mounts the network. start() then adds the
 * gateway and starts the network, so any gw setup that start should see must come first. settle()
 * and await() wait on the driver's asynchronous work, and close() stops it all.
 */
package com.valleto.valletoEnOceanEvc;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryJob;
import com.tridium.ndriver.point.BNPointDeviceExt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.control.BControlPoint;
import javax.baja.driver.BDriverContainer;
import javax.baja.job.BJob;
import javax.baja.sys.BStation;

import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcActAsEnum;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcPointDiscoveryLeaf;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProxyExtGateway;

import standin.EnOceanGatewayStandIn;

/**
 * A station as a user sets it up: Drivers / EnOcean network on the gateway stand-in's pty, with a
 * gateway at address 1. The network's subtree is started with the generic start (behind the
 * licence check), never by the station boot.
 */
final class EnOceanStation implements AutoCloseable {

  static final int ADDR = 1;

  /** The driver warns of every empty filter channel it reads; the tests keep its log to errors. */
  private static final Logger LOG = Logger.getLogger("valletoEnOceanEvc");
  static { LOG.setLevel(Level.SEVERE); }

  final EnOceanGatewayStandIn gw = new EnOceanGatewayStandIn(ADDR);
  final BStation station = new BStation();
  final BValletoEnOceanEvcNetwork net = new BValletoEnOceanEvcNetwork();
  final BValletoEnOceanEvcGateway gateway = new BValletoEnOceanEvcGateway();

  EnOceanStation() throws Exception {
    // gw is started first because its port name sets the network's serial line.
    String port = gw.start();
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    net.getSerialConfig().setPortName(port);
    drivers.add("EnOcean", net);
    // The gateway only gets its address here; start() or the case adds it to the network.
    gateway.setGatewayAddress(ADDR);
  }

  /** Adds the gateway and starts the network's subtree; returns once the gateway has read its configuration. */
  EnOceanStation start() throws Exception {
    net.add("Gateway", gateway);
    net.start();
    // The firmware version stays empty until the configuration read finishes. settle drains the
    // remaining queued work, and clearRequests drops the startup requests.
    await(() -> !gateway.getFirmwareVersion().isEmpty());
    settle();
    gw.clearRequests();
    return this;
  }

  BValletoEnOceanEvcDevice device(String name, String id) {
    BValletoEnOceanEvcDevice dev = new BValletoEnOceanEvcDevice();
    dev.setEnOceanId(id);
    net.add(name, dev);
    return dev;
  }

  /** Runs the discovery job of a points extension and waits for its result. */
  static BINDiscoveryObject[] discover(BNPointDeviceExt ext) throws Exception {
    // submitDiscoveryJob returns the job's ord, which BJob.lookup resolves. The case fails if the
    // job has not ended within 10 s.
    BNDiscoveryJob job = (BNDiscoveryJob) BJob.lookup(((BINDiscoveryHost) ext).submitDiscoveryJob(null));
    assertTrue(job.join(10000));
    return job.getDiscoveryObjects();
  }

  /** Adds a point of the leaf's first database type under the extension, then lets the leaf set it up. */
  static BControlPoint add(BNPointDeviceExt ext, BValletoEnOceanEvcPointDiscoveryLeaf leaf, String name) throws Exception {
    // The point is mounted before updateTarget, so the leaf sets up a point that is already in the
    // extension.
    BControlPoint p = (BControlPoint) leaf.getValidDatabaseTypes()[0].getInstance();
    ext.add(name, p);
    leaf.updateTarget(p);
    return p;
  }

  /** A gateway proxy extension as the user sets one up: a channel and what it acts as. */
  static BValletoEnOceanEvcProxyExtGateway gatewayExt(int channel, BValletoEnOceanEvcActAsEnum actAs) {
    BValletoEnOceanEvcProxyExtGateway ext = new BValletoEnOceanEvcProxyExtGateway();
    ext.setChannel(channel);
    ext.setFakeDevice(actAs);
    return ext;
  }

  /** The bytes 3..12 of the telegrams (6B) the host sent: ORG, data, sender ID, status. */
  List<String> telegrams() {
    List<String> l = new ArrayList<String>();
    // Each entry is bytes 3 to 12, as in a5 01 00 64 09 05 12 a3 0d 08: ORG, four data bytes, four
    // sender bytes, status.
    for (int[] f : gw.telegrams()) l.add(hex(f, 3, 13));
    return l;
  }

  static String hex(int[] f, int from, int to) {
    StringBuilder sb = new StringBuilder();
    // from is inclusive and to exclusive; each byte is two lower-case hex digits, separated by
    // single spaces.
    for (int i = from; i < to; i++) sb.append(i > from ? " " : "").append(String.format("%02x", f[i]));
    return sb.toString();
  }

  /** Number of requests FF/cmd the stand-in has received. */
  int requests(int cmd) {
    int n = 0;
    // Bytes 2 and 3 of a request hold FF and the command.
    for (int[] f : gw.requests()) if (f[2] == 0xFF && f[3] == cmd) n++;
    return n;
  }

  /** Waits until the network's async queue has run everything posted so far, three rounds deep, and the line has carried it. */
  void settle() throws Exception {
    // Three rounds are run because work run by the queue may post more. Each round fails after 30
    // s, and the closing sleep gives the serial bytes time to arrive.
    for (int i = 0; i < 3; i++) {
      CountDownLatch done = new CountDownLatch(1);
      net.postAsync(done::countDown);
      assertTrue(done.await(30, TimeUnit.SECONDS));
    }
    Thread.sleep(100);
  }

  static void await(BooleanSupplier c) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    // Polls every 10 ms and fails with "timed out" after 10 s.
    while (!c.getAsBoolean()) {
      assertTrue(System.currentTimeMillis() < end, "timed out");
      Thread.sleep(10);
    }
  }

  @Override
  public void close() {
    station.stop();
    net.stop();
    gw.close();
  }
}
