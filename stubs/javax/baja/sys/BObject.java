// Stand-in for the Niagara framework's javax.baja.sys.BObject: root of all framework objects (type, agents, icon).
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;
import javax.baja.agent.AgentList;

public abstract class BObject
{
  public Type getType() { return Sys.loadType(getClass()); }

  public BComponent asComponent() { return (BComponent)this; }

  /**
   * Always a fresh, empty list in this stub, while Niagara fills it with the agents registered for
   * the type.
   */
  public AgentList getAgents(Context cx) { return new Agents(); }

  public BIcon getIcon() { return null; }

  public String getTypeDisplayName(Context cx) { return getType().getDisplayName(cx); }

  private static final class Agents implements AgentList
  {
    public void add(String agent) { if (!list.contains(agent)) list.add(agent); }
    public void toTop(String agent) { if (list.remove(agent)) list.add(0, agent); }
    public String toString() { return list.toString(); }
    private final List<String> list = new ArrayList<>();
  }
}
