// Stand-in for the Niagara framework's com.tridium.ndriver.datatypes.BIpAddress: an IP host and port.
package com.tridium.ndriver.datatypes;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BIpAddress extends BAddress
{
  public BIpAddress(String ipAddress, int port) { this.ipAddress = ipAddress; this.port = port; }

  public String getIpAddress() { return ipAddress; }
  public int getPort() { return port; }

  public boolean equals(Object o)
  {
    return o instanceof BIpAddress && ((BIpAddress)o).ipAddress.equals(ipAddress) && ((BIpAddress)o).port == port;
  }

  public int hashCode() { return ipAddress.hashCode() * 31 + port; }

  public String toString() { return ipAddress + ":" + port; }

  private final String ipAddress;
  private final int port;

  public static final Type TYPE = Sys.loadType(BIpAddress.class);
  public Type getType() { return TYPE; }
}
