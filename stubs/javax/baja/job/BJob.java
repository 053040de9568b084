// Stand-in for the Niagara framework's javax.baja.job.BJob: a background job. submit(cx) runs
// run(cx) on its own thread and returns the job's ORD; the state ends as success or failed.
// Stand-in-only members: join(ms) waits for the end, onComplete(r) runs r after it,
// lookup(ord) finds a submitted job by its ORD.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);
  public BJobState getJobState() { return (BJobState)get(jobState); }

  public static final Property failureCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

  public static final Type TYPE = Sys.loadType(BJob.class);
  public Type getType() { return TYPE; }

  /** The job's work. */
  public abstract void run(Context cx) throws Exception;

  public BOrd submit(Context cx)
  {
    BOrd ord = BOrd.make("job:" + NEXT.incrementAndGet());
    JOBS.put(ord.toString(), this);
    set(jobState, BJobState.running, null);
    Thread t = new Thread(() -> {
      try
      {
        run(cx);
        set(jobState, BJobState.success, null);
      }
      catch (Throwable e)
      {
        Logger.getLogger("job").log(Level.WARNING, getType() + " failed", e);
        setString(failureCause, String.valueOf(e), null);
        set(jobState, BJobState.failed, null);
      }
      List<Runnable> ls;
      synchronized (listeners) { done.countDown(); ls = new ArrayList<>(listeners); }
      for (Runnable r : ls) r.run();
    }, "job " + ord);
    t.setDaemon(true);
    t.start();
    return ord;
  }

  // ---- stand-in only ----

  public boolean join(long ms) throws InterruptedException { return done.await(ms, TimeUnit.MILLISECONDS); }

  public void onComplete(Runnable r)
  {
    synchronized (listeners) { if (done.getCount() > 0) { listeners.add(r); return; } }
    r.run();
  }

  public static BJob lookup(BOrd ord) { return JOBS.get(ord.toString()); }

  private final CountDownLatch done = new CountDownLatch(1);
  private final List<Runnable> listeners = new ArrayList<>();
  private static final AtomicInteger NEXT = new AtomicInteger();
  private static final Map<String, BJob> JOBS = new ConcurrentHashMap<>();
}
