// Stand-in for the Niagara framework's com.tridium.ndriver.comm.NComm: a driver's link to its line.
// start() opens the line (a failed open is retried by the next send) and runs a reader thread that
// frames bytes with the link message factory and decodes them with the message factory.
// sendRequest writes the request and waits getResponseTimeOut() ms for the received message that
// isResponse() and has an equal tag, retrying getRetryCount() times; it returns null when nothing
// answers and throws on I/O errors. Other received messages go to the default listener (on its own
// thread). At most maxOutstanding requests wait at once. The line itself comes from the comm config.
package com.tridium.ndriver.comm;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class NComm
{
  /** An open line: its streams and how to close it. */
  public static final class Link
  {
    public Link(InputStream in, OutputStream out, Closeable closer) { this.in = in; this.out = out; this.closer = closer; }
    final InputStream in;
    final OutputStream out;
    final Closeable closer;
  }

  protected NComm(NLinkMessageFactory linkFactory, IMessageFactory messageFactory, int maxOutstanding)
  {
    this.linkFactory = linkFactory;
    this.messageFactory = messageFactory;
    this.outstanding = new Semaphore(Math.max(1, maxOutstanding), true);
  }

  /** Opens the line. */
  protected abstract Link open() throws IOException;

  /** Where the line goes; a change reopens the line. */
  protected abstract String target();

  /** The listener for messages that answer no request. */
  protected abstract ICommListener listener();

  public synchronized void start()
  {
    started = true;
    try { link(); }
    catch (IOException e) { LOG.log(Level.WARNING, "cannot open " + target() + ": " + e.getMessage()); }
  }

  public synchronized void stop()
  {
    started = false;
    if (link != null) drop(link);
  }

  public boolean isStarted() { return started; }

  public NMessage sendRequest(NMessage req) throws Exception
  {
    outstanding.acquire();
    Pending p = new Pending(req);
    try
    {
      synchronized (pending) { pending.add(p); }
      int timeout = req.getResponseTimeOut() > 0 ? req.getResponseTimeOut() : 2500;
      for (int i = 0; i <= Math.max(0, req.getRetryCount()); i++)
      {
        write(req);
        synchronized (p)
        {
          long end = System.currentTimeMillis() + timeout;
          for (long left = timeout; p.resp == null && p.error == null && left > 0; left = end - System.currentTimeMillis())
            p.wait(left);
          if (p.error != null) throw p.error;
          if (p.resp != null)
          {
            req.validateResponse(p.resp);
            return p.resp;
          }
        }
        LOG.fine("no response to " + req.toTraceString());
      }
      return null;
    }
    finally
    {
      synchronized (pending) { pending.remove(p); }
      outstanding.release();
    }
  }

  public void sendMessage(NMessage msg) throws Exception { write(msg); }

  // ---- internals ----

  private void write(NMessage m) throws Exception
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    m.toOutputStream(buf);
    Link l = link();
    synchronized (l)
    {
      try
      {
        l.out.write(buf.toByteArray());
        l.out.flush();
      }
      catch (IOException e)
      {
        drop(l);
        throw e;
      }
    }
  }

  private synchronized Link link() throws IOException
  {
    if (!started) throw new IOException("comm not started");
    String t = target();
    if (link != null && !t.equals(linkTarget)) drop(link);
    if (link == null)
    {
      Link l = open();
      link = l;
      linkTarget = t;
      Thread r = new Thread(() -> read(l), "comm " + t);
      r.setDaemon(true);
      r.start();
    }
    return link;
  }

  /** Closes the line and fails the requests that wait on it. */
  private void drop(Link l)
  {
    synchronized (this) { if (link == l) link = null; }
    try { l.closer.close(); }
    catch (IOException e) { LOG.fine("close: " + e); }
    synchronized (pending)
    {
      for (Pending p : pending)
        synchronized (p) { p.error = new IOException("connection closed"); p.notifyAll(); }
    }
  }

  private void read(Link l)
  {
    Counting in = new Counting(l.in);
    LinkMessage lm = linkFactory.createLinkMessage();
    while (link == l)
    {
      Arrays.fill(lm.buffer, (byte)0);
      in.count = 0;
      boolean ok;
      try { ok = lm.receive(in); }
      catch (IOException e) { break; }
      catch (Exception e) { LOG.log(Level.FINE, "bad frame", e); continue; }
      if (in.eof) break;
      if (!ok) continue;
      lm.length = in.count;
      try
      {
        NMessage m = messageFactory.makeMessage(lm);
        if (m != null) received(m);
      }
      catch (Exception e) { LOG.log(Level.FINE, "cannot decode frame", e); }
    }
    if (link == l) drop(l);
  }

  private void received(NMessage m)
  {
    if (m.isResponse())
    {
      synchronized (pending)
      {
        for (Pending p : pending)
          synchronized (p)
          {
            if (p.resp == null && p.req.getTag().equals(m.getTag()))
            {
              p.resp = m;
              p.notifyAll();
              return;
            }
          }
      }
    }
    ICommListener l = listener();
    if (l != null)
      dispatch.execute(() -> {
        try { l.receiveMessage(m); }
        catch (Throwable t) { LOG.log(Level.WARNING, "listener failed", t); }
      });
  }

  private static final class Pending
  {
    Pending(NMessage req) { this.req = req; }
    final NMessage req;
    NMessage resp;
    Exception error;
  }

  /** Counts the bytes a frame takes and notes the end of the stream. */
  private static final class Counting extends FilterInputStream
  {
    Counting(InputStream in) { super(in); }
    public int read() throws IOException
    {
      int b = super.read();
      if (b < 0) eof = true; else count++;
      return b;
    }
    public int read(byte[] b, int off, int len) throws IOException
    {
      int n = super.read(b, off, len);
      if (n < 0) eof = true; else count += n;
      return n;
    }
    int count;
    boolean eof;
  }

  private final NLinkMessageFactory linkFactory;
  private final IMessageFactory messageFactory;
  private final Semaphore outstanding;
  private final List<Pending> pending = new ArrayList<>();
  private final ExecutorService dispatch = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "comm listener"); t.setDaemon(true); return t; });
  private volatile boolean started;
  private volatile Link link;
  private String linkTarget;

  private static final Logger LOG = Logger.getLogger("ndriver.comm");
}
