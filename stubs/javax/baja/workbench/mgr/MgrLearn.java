// Stand-in for the Niagara framework's javax.baja.workbench.mgr.MgrLearn: the manager's discovery
// side: the job it watches (jobComplete(job) runs when a job given to setJob has ended) and the
// table of discovered objects (updateRoots), which Add turns into edit rows with toTypes/toRow.
// Stand-in-only entry points for tests: getTable() (the discovery table),
// getExisting(discovery) (the managed child that isExisting matches, or null) and
// awaitJobComplete(ms) (true once jobComplete of the current job has returned).
package javax.baja.workbench.mgr;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.baja.job.BJob;
import javax.baja.sys.BComponent;
import javax.baja.ui.table.BTable;

public class MgrLearn
{
  public MgrLearn(BAbstractManager manager) { this.manager = manager; }

  /** The types a discovery object may be added as; the first is the one used. */
  public MgrTypeInfo[] toTypes(Object discovery) { return MgrTypeInfo.makeArray(BComponent.TYPE); }

  /** Fills the edit row (name, cells) for a discovery object. */
  public void toRow(Object discovery, MgrEditRow row) throws Exception { }

  public boolean isExisting(Object discovery, BComponent component) { return false; }

  public BJob getJob() { return job; }

  public void setJob(BJob job)
  {
    CountDownLatch done = new CountDownLatch(1);
    this.job = job;
    this.done = done;
    job.onComplete(() -> {
      try { jobComplete(job); }
      finally { done.countDown(); }
    });
  }

  public void jobComplete(BJob job) { }

  public void updateRoots(Object[] roots)
  {
    table.setRows(roots);
  }

  public BTable getTable() { return table; }

  public BComponent getExisting(Object discovery)
  {
    for (BComponent kid : ((BComponent)manager.getCurrentValue()).getChildComponents())
      if (isExisting(discovery, kid)) return kid;
    return null;
  }

  public boolean awaitJobComplete(long millis) throws InterruptedException
  {
    CountDownLatch d = done;
    return d != null && d.await(millis, TimeUnit.MILLISECONDS);
  }

  private final BAbstractManager manager;
  private final BTable table = new BTable();
  private BJob job;
  private volatile CountDownLatch done;
}
