// Stand-in for the Niagara framework's javax.baja.sys.Slot: a named member of a BComplex (property, action or topic).
// Frozen slots get their name from the static field that holds them when Sys.loadType binds the class.
package javax.baja.sys;

public abstract class Slot
{
  Slot(int flags, BFacets facets) { this.flags = flags; this.facets = facets == null ? BFacets.NULL : facets; }

  public String getName() { return name; }
  public int getDefaultFlags() { return flags; }
  public BFacets getFacets() { return facets; }

  public boolean isProperty() { return false; }
  public boolean isAction() { return false; }
  public boolean isTopic() { return false; }
  public Action asAction() { return (Action)this; }

  public String toString() { return name; }

  String name;
  final int flags;
  final BFacets facets;
}
