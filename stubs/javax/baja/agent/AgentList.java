// Stand-in for the Niagara framework's javax.baja.agent.AgentList: the ordered list of agent (view) type names of an object.
package javax.baja.agent;

public interface AgentList
{
  void add(String agent);
  void toTop(String agent);
}
