package example;

import com.tridium.ndriver.datatypes.BIpAddress;
import com.valleto.valletoScaIo.BValletoScaIoDi8;
import com.valleto.valletoScaIo.BValletoScaIoDo8;
import com.valleto.valletoScaIo.BValletoScaIoNetwork;

import javax.baja.driver.BDriverContainer;
import javax.baja.sys.BStation;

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
    try (ScaIoServerStandIn ioServer = new ScaIoServerStandIn(0, new Terminal(8, 8, "A1"), new Terminal(9, 8, "A2")))
    {
      BStation station = new BStation();
      BDriverContainer drivers = new BDriverContainer();
      station.add("Drivers", drivers);

      BValletoScaIoNetwork scaIo = new BValletoScaIoNetwork();
      scaIo.setAddress(new BIpAddress("127.0.0.1", ioServer.getPort()));
      drivers.add("ValletoScaIoNetwork", scaIo);
      BValletoScaIoDi8 di8 = new BValletoScaIoDi8();
      di8.setTerminal(1);
      scaIo.add("Di8", di8);
      BValletoScaIoDo8 do8 = new BValletoScaIoDo8();
      do8.setTerminal(2);
      scaIo.add("Do8", do8);

      station.boot();
      System.out.print(station.dump());
      station.stop();
    }
    System.exit(0);
  }
}
