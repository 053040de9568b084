/*
 * Assembles a station in memory with the ScaIo, ScaMp and EnOcean driver trees and a folder of
 * logic blocks, runs it once and prints its component tree. The local MP-bus, EnOcean gateway and
 * I/O server objects are created first. The ScaIo network is addressed at the I/O server, the
 * EnOcean network's port comes from the gateway, and the I/O server hands MP-bus traffic to the
 * MP-bus object. The ScaMp network sits under the MpBus terminal, so its requests go through that
 * terminal.
 */
package example;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.network.BScaMpDevice;
import com.valleto.scamp.points.BMpActualPoint;
import com.valleto.scamp.points.BMpSetpointPoint;
import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcDevice;
import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcGateway;
import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcNetwork;
import com.valleto.valletoEnOceanEvc.control.BValletoEnOceanEvcButtonFlipFlop;
import com.valleto.valletoEnOceanEvc.control.BValletoEnOceanEvcRockerFlipFlop;
import com.valleto.valletoEnOceanEvc.control.BValletoEnOceanEvcRockerToggle;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcPointDiscoveryLeaf;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProfilesEnum;
import com.valleto.valletoScaIo.BValletoScaIoDali;
import com.valleto.valletoScaIo.BValletoScaIoDali2;
import com.valleto.valletoScaIo.BValletoScaIoDevice;
import com.valleto.valletoScaIo.BValletoScaIoDi8;
import com.valleto.valletoScaIo.BValletoScaIoDo8;
import com.valleto.valletoScaIo.BValletoScaIoMpBus;
import com.valleto.valletoScaIo.BValletoScaIoNetwork;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExt;
import com.valleto.valletoScaIo.point.BValletoScaIoProxyExtDaliB;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BStation;
import javax.baja.util.BFolder;

import standin.EnOceanGatewayStandIn;
import standin.MpBusStandIn;
import standin.ScaIoServerStandIn;
import standin.ScaIoServerStandIn.Terminal;

/**
 * The station's part: builds a station from the modules' classes as a user would configure it,
 * starts the device stand-ins, boots the station through the station boot and prints the tree.
 */
public final class ExampleStation
{
  public static void main(String[] args) throws Exception
  {
    MpBusStandIn mpBus = new MpBusStandIn();
    // The series number and address 1 given here are the values the ScaMp device below is
    // configured with, so that device has a matching entry on the bus object.
    mpBus.addDevice("00123-45678-001-002", 1);
    EnOceanGatewayStandIn gateway = new EnOceanGatewayStandIn(1);
    // Try-with-resources closes the I/O server when the block ends, after the station has stopped;
    // the gateway is not a resource and is closed in the finally block instead.
    try (ScaIoServerStandIn ioServer = new ScaIoServerStandIn(0, new Terminal(8, 8, "A1"), new Terminal(9, 8, "A2"),
      new Terminal(12, 1, "A3"), new Terminal(24, 1, "A4"), new Terminal(19, 1, "A5")))
    {
      // MP-bus traffic reaching the I/O server is handed to mpBus.handle.
      ioServer.setMpBusHandler(mpBus::handle);
      // start returns the serial port name that the EnOcean network is given as its port below.
      String serialPort = gateway.start();

      BStation station = new BStation();
      BDriverContainer drivers = new BDriverContainer();
      station.add("Drivers", drivers);

      // ScaIo: terminals of several families with points, DALI, DALI-2 and an MpBus terminal
      BValletoScaIoNetwork scaIo = new BValletoScaIoNetwork();
      // Loopback address with the port the I/O server reports, so the network is aimed at that
      // server.
      scaIo.setAddress(new BIpAddress("127.0.0.1", ioServer.getPort()));
      drivers.add("ValletoScaIoNetwork", scaIo);
      // terminal sets the terminal number and adds the device; point then gives it one point on
      // the given channel, here the plain proxy ext on channel 1.
      point(terminal(scaIo, "Di8", new BValletoScaIoDi8(), 1), "Di1", new BBooleanWritable(), new BValletoScaIoProxyExt(), 1);
      point(terminal(scaIo, "Do8", new BValletoScaIoDo8(), 2), "Do1", new BBooleanWritable(), new BValletoScaIoProxyExt(), 1);
      point(terminal(scaIo, "Dali", new BValletoScaIoDali(), 3), "Lamp0", new BNumericWritable(), new BValletoScaIoProxyExtDaliB(), 0);
      terminal(scaIo, "Dali2", new BValletoScaIoDali2(), 4);
      // The generic return keeps the BValletoScaIoMpBus type, so the ScaMp network can be added
      // beneath this terminal.
      BValletoScaIoMpBus mpBusTerminal = terminal(scaIo, "MpBus", new BValletoScaIoMpBus(), 5);

      // ScaMp: the MP-bus network under the MpBus terminal, one device with points
      BScaMpNetwork scaMp = new BScaMpNetwork();
      mpBusTerminal.add("ScaMpNetwork", scaMp);
      BScaMpDevice mpDevice = new BScaMpDevice();
      mpDevice.setMpAddress(BScaMpAddressEnum.make(1));
      mpDevice.setSeriesNo("00123-45678-001-002");
      mpDevice.setProfile(BScaMpProfileEnum.make(1));
      scaMp.add("MpDevice1", mpDevice);
      mpDevice.getPoints().add("Actual", new BMpActualPoint());
      mpDevice.getPoints().add("Setpoint", new BMpSetpointPoint());

      // EnOcean: the network on the gateway stand-in's line, the gateway and a learnt device with points
      BValletoEnOceanEvcNetwork enOcean = new BValletoEnOceanEvcNetwork();
      // The port name returned by the gateway's start, so the network is configured for the line
      // the gateway object serves.
      enOcean.getSerialConfig().setPortName(serialPort);
      drivers.add("ValletoEnOceanEvcNetwork", enOcean);
      BValletoEnOceanEvcGateway enOceanGateway = new BValletoEnOceanEvcGateway();
      enOceanGateway.setGatewayAddress(1);
      enOcean.add("Gateway", enOceanGateway);
      BValletoEnOceanEvcDevice sensor = new BValletoEnOceanEvcDevice();
      sensor.setEnOceanId("01:8a:0b:ff");
      sensor.setGatewayAddress(1);
      sensor.setAvailableProfiles(BValletoEnOceanEvcProfilesEnum.a5_02_05);
      enOcean.add("TempSensor", sensor);
      // Once the profile is set, discovery on the sensor's points lists leaves; each becomes a
      // point of the first database type the leaf allows, is added under the leaf's discovery name
      // and is then configured from the leaf by updateTarget.
      for (BINDiscoveryObject o : sensor.getPoints().getDiscoveryObjects(null))
      {
        BValletoEnOceanEvcPointDiscoveryLeaf leaf = (BValletoEnOceanEvcPointDiscoveryLeaf)o;
        // Index 0 needs at least one valid database type, and the cast needs that type to be a
        // control point.
        BControlPoint p = (BControlPoint)leaf.getValidDatabaseTypes()[0].getInstance();
        sensor.getPoints().add(leaf.getDiscoveryName(), p);
        leaf.updateTarget(p);
      }

      // the logic blocks
      BFolder logic = new BFolder();
      station.add("Logic", logic);
      logic.add("RockerToggle", new BValletoEnOceanEvcRockerToggle());
      logic.add("RockerFlipFlop", new BValletoEnOceanEvcRockerFlipFlop());
      logic.add("ButtonFlipFlop", new BValletoEnOceanEvcButtonFlipFlop());

      station.boot();
      System.out.print(station.dump());
      station.stop();
    }
    finally
    {
      // Runs even when setup or boot throws, and only after the I/O server has been closed.
      gateway.close();
    }
    // exit ends the process even if threads started during the run are still alive.
    System.exit(0);
  }

  private static <D extends BValletoScaIoDevice> D terminal(BValletoScaIoNetwork network, String name, D device, int terminal)
  {
    device.setTerminal(terminal);
    network.add(name, device);
    return device;
  }

  private static void point(BValletoScaIoDevice device, String name, BControlPoint point, BValletoScaIoProxyExt ext, int channel)
  {
    ext.setChannel(channel);
    point.setProxyExt(ext);
    device.getPoints().add(name, point);
  }
}
