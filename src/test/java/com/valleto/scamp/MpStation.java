/*
 * Builds the component tree and the servers each test works on, starts and stops it, and gives
 * tests a polling wait and a recorder of the network's commReqResult events. The constructor
 * routes the I/O server's MP-bus frames to the bus. device() must be called for every device so
 * that station and bus agree on series number and address. start() then starts the ScaIo subtree,
 * and close() stops polling before stopping it.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.fail;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.network.BScaMpJobParams;
import com.valleto.valletoScaIo.BValletoScaIoMpBus;
import com.valleto.valletoScaIo.BValletoScaIoNetwork;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.baja.driver.BDriverContainer;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BLink;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import standin.MpBusStandIn;
import standin.ScaIoServerStandIn;

/**
 * The station the tests run in: a ScaIo network pointed at the I/O server stand-in, its MpBus
 * terminal (terminal 1) holding the MP-bus network "MpNet", and the MP-bus stand-in behind the
 * terminal. start() starts the ScaIo subtree with the generic component start (behind the licence
 * check); the MP network starts in configuration mode (enabled false).
 */
class MpStation implements AutoCloseable
{
  final ScaIoServerStandIn server;
  final MpBusStandIn bus = new MpBusStandIn();
  final BStation station = new BStation();
  final BValletoScaIoNetwork scaIo = new BValletoScaIoNetwork();
  final BValletoScaIoMpBus mpBus = new BValletoScaIoMpBus();
  final BScaMpNetwork net = new BScaMpNetwork();
  final Recorder results = new Recorder();

  MpStation() throws Exception
  {
    // Port 0 here; the port actually used is read back through getPort when the network address is
    // set.
    server = new ScaIoServerStandIn(0, new ScaIoServerStandIn.Terminal(19, 1, ""));
    // Every MP-bus frame the server receives is handed to the bus, which answers for the devices
    // added to it.
    server.setMpBusHandler(bus::handle);
    BDriverContainer drivers = new BDriverContainer();
    station.add("Drivers", drivers);
    scaIo.setAddress(new BIpAddress("127.0.0.1", server.getPort()));
    drivers.add("ScaIo", scaIo);
    mpBus.setTerminal(1);
    scaIo.add("MpBus", mpBus);
    mpBus.add("MpNet", net);
    station.add("results", results);
    // Links the network's commReqResult to the recorder's event action, so each result lands in
    // events.
    results.add("link", new BLink(net.getNavOrd(), "commReqResult", "event", true));
  }

  /** A device in the station and the same device (series number, address) on the bus. */
  BScaMpDevice device(String name, int address, String seriesNo, int profile)
  {
    BScaMpDevice d = new BScaMpDevice();
    d.setMpAddress(BScaMpAddressEnum.make(address));
    d.setSeriesNo(seriesNo);
    d.setProfile(BScaMpProfileEnum.make(profile));
    net.add(name, d);
    bus.addDevice(seriesNo, address);
    return d;
  }

  MpStation start()
  {
    // The recorder starts first, so the link's target runs before the network can send results.
    results.start();
    scaIo.start();
    return this;
  }

  static BScaMpJobParams job(int mask, String deviceNames, int[] cmd, int stepMax)
  {
    BScaMpJobParams p = new BScaMpJobParams();
    p.setMask(mask);
    p.setDeviceNames(deviceNames);
    // cmd holds command code, parameter count and answer length, and the parameters are that many
    // zero bytes; {cc, 2, 4} sends two zero bytes and expects four back.
    p.setMpCc(cmd[0]);
    p.setMpParams(BBlob.make(new byte[cmd[1]]));
    p.setMpAnslen(cmd[2]);
    p.setMpStepMax(stepMax);
    return p;
  }

  /** Starts a job and waits for its end event (""); returns the job's events. */
  List<String> run(BScaMpJobParams params) { return run(() -> net.startCommJob(params)); }

  /** Runs what starts a job and waits for the job's end event. */
  List<String> run(Runnable starter)
  {
    // Events from before the job are skipped by index; the wait needs at least two new events and
    // a last one other than a single space.
    int from = results.events.size();
    starter.run();
    await(30000, () -> results.events.size() > from + 1 && !results.last().equals(" "));
    // The result is a view onto events, starting at the job's first event.
    return results.events.subList(from, results.events.size());
  }

  static void await(long ms, BooleanSupplier condition)
  {
    long end = System.currentTimeMillis() + ms;
    // The condition is checked before the deadline, so a condition met at the last moment still
    // passes; it is polled every 20 ms.
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end) fail("condition not reached within " + ms + " ms");
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }
  }

  @Override
  public void close() throws Exception
  {
    // Polling stops first, so no poll runs while the subtree stops.
    net.setConfigMode();
    // the station itself never runs: stop the started subtrees
    scaIo.stop();
    results.stop();
    server.close();
  }

  /** Records the network's commReqResult events. */
  public static class Recorder extends BComponent
  {
    /**
     * Action taking a BString argument that defaults to empty; the framework calls doEvent when
     * the link fires.
     */
    public static final Action event = newAction(0, BString.make(""), null);
    public void doEvent(BString s) { events.add(s.getString()); }
    String last() { return events.get(events.size() - 1); }
    /**
     * Written by station threads and read by test threads, hence copy-on-write.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    public static final Type TYPE = Sys.loadType(Recorder.class);
    public Type getType() { return TYPE; }
  }
}
