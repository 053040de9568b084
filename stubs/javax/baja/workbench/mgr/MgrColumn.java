// Stand-in for the Niagara framework's javax.baja.workbench.mgr.MgrColumn: a column of a manager
// table: the row's name, its type, or one property of the row's component.
package javax.baja.workbench.mgr;

import javax.baja.sys.Property;

public abstract class MgrColumn
{
  protected MgrColumn(int flags) { this.flags = flags; }

  private final int flags;

  public static class Name extends MgrColumn
  {
    public Name() { super(0); }
  }

  public static class Type extends MgrColumn
  {
    public Type() { super(0); }
  }

  public static class Prop extends MgrColumn
  {
    public Prop(Property prop, int flags)
    {
      super(flags);
      this.prop = prop;
    }

    public Property getProperty() { return prop; }

    private final Property prop;
  }
}
