// Stand-in for the Niagara station root (stand-in only, see the shared contract): nav ORD station:|slot:/,
// boot() starts the tree but skips any subtree whose root's checkBoot() is false, dump() prints the tree.
package javax.baja.sys;

import javax.baja.status.BStatus;

public class BStation extends BComponent
{
  public BStation() { current = this; }

  /** The station that plain "slot:/" ORDs resolve from (the last one made). */
  public static BStation getStation() { return current; }

  public void boot()
  {
    current = this;
    startTree(true);
    stationStartTree();
  }

  public String dump()
  {
    StringBuilder sb = new StringBuilder();
    dump(this, "", sb);
    return sb.toString();
  }

  private static void dump(BComponent c, String indent, StringBuilder sb)
  {
    sb.append(indent).append(c.getName() == null ? "station" : c.getName()).append(" (").append(c.getType()).append(')');
    BValue st = c.get("status");
    if (st instanceof BStatus)
    {
      sb.append(" status=").append(st);
      BValue fc = c.get("faultCause");
      if (fc != null && !fc.toString().isEmpty()) sb.append(" faultCause=").append(fc);
    }
    sb.append('\n');
    for (BComponent k : c.getChildComponents()) dump(k, indent + "  ", sb);
  }

  private static volatile BStation current;

  public static final Type TYPE = Sys.loadType(BStation.class);
  public Type getType() { return TYPE; }
}
