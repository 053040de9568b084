// Stand-in for the Niagara framework's com.tridium.ndriver.datatypes.BCommConfig: the communication
// settings of a network. comm() is its NComm, built from the driver's link message and message
// factories; started() opens the line, stopped() closes it. Subclasses supply the line (TCP, serial).
package com.tridium.ndriver.datatypes;

import com.tridium.ndriver.comm.ICommListener;
import com.tridium.ndriver.comm.IMessageFactory;
import com.tridium.ndriver.comm.NComm;
import com.tridium.ndriver.comm.NLinkMessageFactory;

import java.io.IOException;

import javax.baja.driver.BDeviceNetwork;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BCommConfig extends BComponent
{
  protected abstract NLinkMessageFactory makeLinkMessageFactory();
  protected abstract IMessageFactory makeMessageFactory();

  /** Opens the line. */
  protected abstract NComm.Link openLink() throws IOException;

  /** Where the line goes (host:port, port name); a change reopens it. */
  protected abstract String linkTarget();

  public int getMaxOutstandingTransactions() { return 1; }

  public void setDefaultListener(ICommListener l) { listener = l; }

  public synchronized Object comm()
  {
    if (comm == null)
      comm = new NComm(makeLinkMessageFactory(), makeMessageFactory(), getMaxOutstandingTransactions())
      {
        protected NComm.Link open() throws IOException { return openLink(); }
        protected String target() { return linkTarget(); }
        protected ICommListener listener() { return listener; }
      };
    return comm;
  }

  public void started() throws Exception { ((NComm)comm()).start(); }

  public void stopped() throws Exception { ((NComm)comm()).stop(); }

  /** Follows the network's state: a disabled network closes the line, an enabled running one opens it. */
  public void statusUpdate()
  {
    NComm c = (NComm)comm();
    if (getParent() instanceof BDeviceNetwork && ((BDeviceNetwork)getParent()).isDisabled()) c.stop();
    else if (isRunning() && !c.isStarted()) c.start();
  }

  private NComm comm;
  private volatile ICommListener listener;

  public static final Type TYPE = Sys.loadType(BCommConfig.class);
  public Type getType() { return TYPE; }
}
