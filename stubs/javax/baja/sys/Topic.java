// Stand-in for the Niagara framework's javax.baja.sys.Topic: an event slot fired through BComponent.fire.
package javax.baja.sys;

public final class Topic extends Slot
{
  Topic(int flags, BFacets facets) { super(flags, facets); }

  public boolean isTopic() { return true; }
}
