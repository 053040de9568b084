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

  public static Ticket schedule(BComponent comp, BRelTime delay, Action action, BValue arg)
  {
    Ticket t = new Ticket();
    t.future = TIMER.schedule(() -> {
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
      ScheduledFuture<?> f = future;
      if (f != null) f.cancel(false);
    }

    volatile ScheduledFuture<?> future;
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
