// Stand-in for the Niagara framework's com.tridium.ndriver.datatypes.BTcpCommConfig: a TCP client line
// to the owning network's `address` (a BIpAddress property of the parent component).
package com.tridium.ndriver.datatypes;

import com.tridium.ndriver.comm.NComm;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.baja.sys.BComplex;
import javax.baja.sys.BValue;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTcpCommConfig extends BCommConfig
{
  /** The parent's address property, or null. */
  public BIpAddress getAddress()
  {
    BComplex p = getParent();
    BValue a = p == null ? null : p.get("address");
    return a instanceof BIpAddress ? (BIpAddress)a : null;
  }

  protected String linkTarget() { return String.valueOf(getAddress()); }

  protected NComm.Link openLink() throws IOException
  {
    BIpAddress a = getAddress();
    if (a == null) throw new IOException("no address");
    Socket s = new Socket();
    try
    {
      s.connect(new InetSocketAddress(a.getIpAddress(), a.getPort()), 3000);
      s.setTcpNoDelay(true);
      return new NComm.Link(s.getInputStream(), s.getOutputStream(), s);
    }
    catch (IOException e)
    {
      s.close();
      throw e;
    }
  }

  public static final Type TYPE = Sys.loadType(BTcpCommConfig.class);
  public Type getType() { return TYPE; }
}
