// Stand-in for the Niagara framework's javax.baja.job.BJobState: the state of a background job.
package javax.baja.job;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BJobState extends BFrozenEnum
{
  public static final BJobState unknown = new BJobState(0);
  public static final BJobState running = new BJobState(1);
  public static final BJobState success = new BJobState(2);
  public static final BJobState failed = new BJobState(3);

  private BJobState(int ordinal) { super(ordinal); }

  public static final Type TYPE = Sys.loadType(BJobState.class);
  public Type getType() { return TYPE; }
}
