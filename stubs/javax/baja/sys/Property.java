// Stand-in for the Niagara framework's javax.baja.sys.Property: a slot holding a BValue, with its default value.
package javax.baja.sys;

public final class Property extends Slot
{
  Property(int flags, BValue def, BFacets facets) { super(flags, facets); this.def = def; }

  public BValue getDefaultValue() { return def; }
  public boolean isProperty() { return true; }

  final BValue def;
}
