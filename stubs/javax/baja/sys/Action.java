// Stand-in for the Niagara framework's javax.baja.sys.Action: a slot invoked through BComponent.invoke (runs do<Name>).
package javax.baja.sys;

public final class Action extends Slot
{
  Action(int flags, BValue param, BFacets facets) { super(flags, facets); this.param = param; }

  public BValue getParameterDefault() { return param; }
  public boolean isAction() { return true; }

  final BValue param;
}
