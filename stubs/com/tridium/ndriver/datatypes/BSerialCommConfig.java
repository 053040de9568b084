// Stand-in for the Niagara framework's com.tridium.ndriver.datatypes.BSerialCommConfig: a serial line
// (port name, baud rate, data bits, stop bits, parity 0 none / 1 odd / 2 even). The port is opened
// with jSerialComm; where that fails (e.g. a pseudo-terminal), the device file is set up with
// `stty -F` and opened with plain file channels.
package com.tridium.ndriver.datatypes;

import com.fazecast.jSerialComm.SerialPort;
import com.tridium.ndriver.comm.NComm;

import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BSerialCommConfig extends BCommConfig
{
  public static final Property portName = newProperty(0, "", null);
  public String getPortName() { return getString(portName); }
  public void setPortName(String v) { setString(portName, v, null); }

  public static final Property baudRate = newProperty(0, 9600, null);
  public int getBaudRate() { return getInt(baudRate); }

  public static final Property dataBits = newProperty(0, 8, null);
  public int getDataBits() { return getInt(dataBits); }

  public static final Property stopBits = newProperty(0, 1, null);
  public int getStopBits() { return getInt(stopBits); }

  public static final Property parity = newProperty(0, 0, null);
  public int getParity() { return getInt(parity); }

  protected String linkTarget() { return getPortName() + "@" + getBaudRate(); }

  protected NComm.Link openLink() throws IOException
  {
    String name = getPortName();
    if (name.isEmpty()) throw new IOException("no serial port");
    try
    {
      SerialPort sp = SerialPort.getCommPort(name);
      sp.setComPortParameters(getBaudRate(), getDataBits(), getStopBits() == 2 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT, getParity());
      sp.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING, 0, 0);
      if (sp.openPort()) return new NComm.Link(sp.getInputStream(), sp.getOutputStream(), sp::closePort);
    }
    catch (Throwable t)
    {
      // jSerialComm cannot handle this port: fall back to the device file
    }
    try
    {
      new ProcessBuilder("stty", "-F", name, String.valueOf(getBaudRate()), "cs" + getDataBits(),
        getStopBits() == 2 ? "cstopb" : "-cstopb", getParity() == 0 ? "-parenb" : "parenb",
        getParity() == 1 ? "parodd" : "-parodd", "raw", "-echo").inheritIO().start().waitFor();
    }
    catch (InterruptedException e)
    {
      throw new IOException(e);
    }
    FileChannel r = FileChannel.open(Path.of(name), StandardOpenOption.READ);
    FileChannel w = FileChannel.open(Path.of(name), StandardOpenOption.WRITE);
    return new NComm.Link(Channels.newInputStream(r), Channels.newOutputStream(w), () -> { r.close(); w.close(); });
  }

  public static final Type TYPE = Sys.loadType(BSerialCommConfig.class);
  public Type getType() { return TYPE; }
}
