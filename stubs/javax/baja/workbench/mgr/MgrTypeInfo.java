// Stand-in for the Niagara framework's javax.baja.workbench.mgr.MgrTypeInfo: a type a manager can
// create, shown by its display name.
package javax.baja.workbench.mgr;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  public static MgrTypeInfo[] makeArray(Type type) { return new MgrTypeInfo[] { new MgrTypeInfo(type) }; }

  public static MgrTypeInfo[] makeArray(TypeInfo[] types)
  {
    MgrTypeInfo[] r = new MgrTypeInfo[types.length];
    for (int i = 0; i < types.length; i++) r[i] = new MgrTypeInfo(types[i].getType());
    return r;
  }

  private MgrTypeInfo(Type type) { this.type = type; }

  public Type getType() { return type; }

  public BComponent newInstance() { return (BComponent)type.getInstance(); }

  public String toString() { return type.getDisplayName(null); }

  private final Type type;
}
