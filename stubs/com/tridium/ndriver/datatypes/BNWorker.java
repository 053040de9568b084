// Stand-in for the Niagara framework's com.tridium.ndriver.datatypes.BNWorker: a worker thread that runs posted work one item at a time.
package com.tridium.ndriver.datatypes;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNWorker extends BComponent
{
  public void post(Runnable r)
  {
    synchronized (this)
    {
      if (worker == null)
        worker = Executors.newSingleThreadExecutor(x -> { Thread t = new Thread(x, "worker " + getName()); t.setDaemon(true); return t; });
    }
    worker.execute(() -> {
      try { r.run(); }
      catch (Throwable t) { Logger.getLogger("ndriver").log(Level.WARNING, "work failed", t); }
    });
  }

  private ExecutorService worker;

  public static final Type TYPE = Sys.loadType(BNWorker.class);
  public Type getType() { return TYPE; }
}
