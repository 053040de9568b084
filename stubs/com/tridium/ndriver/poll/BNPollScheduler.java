// Stand-in for the Niagara framework's com.tridium.ndriver.poll.BNPollScheduler: calls doPoll() of
// each subscribed pollable again and again, waiting the rate of its poll frequency between polls.
// Polls run on the scheduler's own thread and only while the scheduler is running.
package com.tridium.ndriver.poll;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.driver.util.BPollScheduler;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNPollScheduler extends BPollScheduler
{
  public static final Type TYPE = Sys.loadType(BNPollScheduler.class);
  public Type getType() { return TYPE; }

  public void subscribe(BINPollable p)
  {
    synchronized (polls)
    {
      if (!polls.containsKey(p)) polls.put(p, schedule(p));
    }
  }

  public void unsubscribe(BINPollable p)
  {
    ScheduledFuture<?> f;
    synchronized (polls) { f = polls.remove(p); }
    if (f != null) f.cancel(false);
  }

  private ScheduledFuture<?> schedule(BINPollable p)
  {
    synchronized (this)
    {
      if (timer == null)
        timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "poll"); t.setDaemon(true); return t; });
    }
    return timer.schedule(() -> poll(p), getRate(p.getPollFrequency()).getMillis(), TimeUnit.MILLISECONDS);
  }

  private void poll(BINPollable p)
  {
    if (isRunning())
    {
      try { p.doPoll(); }
      catch (Throwable t) { Logger.getLogger("poll").log(Level.WARNING, "poll failed", t); }
    }
    synchronized (polls)
    {
      if (polls.containsKey(p)) polls.put(p, schedule(p));
    }
  }

  private final Map<BINPollable, ScheduledFuture<?>> polls = new ConcurrentHashMap<>();
  private ScheduledExecutorService timer;
}
