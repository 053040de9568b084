// Stand-in for the Niagara framework's javax.baja.sys.Clock: one-shot timers that invoke an action
// on a component after a delay, on a single timer thread; a Ticket cancels its timer.
package javax.baja.sys;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class Clock
{
  private Clock() {}

  public static long millis() { return System.currentTimeMillis(); }
  public static long ticks() { return System.nanoTime() / 1000000L; }

  public static Ticket schedule(BComponent comp, BRelTime delay, Action action, BValue arg)
  {
    Ticket t = new Ticket();
    t.future = TIMER.schedule(() -> {
      t.expired = true;
      try { comp.invoke(action, arg, null); }
      catch (Throwable ex) { ex.printStackTrace(); }
    }, Math.max(0, delay.getMillis()), TimeUnit.MILLISECONDS);
    return t;
  }

  public static final class Ticket
  {
    Ticket() {}

    public void cancel()
    {
      expired = true;
      ScheduledFuture<?> f = future;
      if (f != null) f.cancel(false);
    }

    public boolean isExpired() { return expired; }

    volatile ScheduledFuture<?> future;
    volatile boolean expired;
  }

  private static final ScheduledExecutorService TIMER;
  static
  {
    ScheduledThreadPoolExecutor x = new ScheduledThreadPoolExecutor(1, r -> {
      Thread t = new Thread(r, "Clock");
      t.setDaemon(true);
      return t;
    });
    x.setRemoveOnCancelPolicy(true);
    TIMER = x;
  }
}
