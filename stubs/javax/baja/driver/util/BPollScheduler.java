// Stand-in for the Niagara framework's javax.baja.driver.util.BPollScheduler: holds the fast, normal and slow poll rates.
package javax.baja.driver.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPollScheduler extends BComponent
{
  public static final Property fastRate = newProperty(0, BRelTime.make(1000), null);
  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }

  public static final Property normalRate = newProperty(0, BRelTime.make(5000), null);
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }
  public void setNormalRate(BRelTime v) { set(normalRate, v, null); }

  public static final Property slowRate = newProperty(0, BRelTime.make(30000), null);
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }

  /** The rate for a poll frequency. */
  public BRelTime getRate(BPollFrequency f)
  {
    return f == BPollFrequency.fast ? getFastRate() : f == BPollFrequency.slow ? getSlowRate() : getNormalRate();
  }

  public static final Type TYPE = Sys.loadType(BPollScheduler.class);
  public Type getType() { return TYPE; }
}
