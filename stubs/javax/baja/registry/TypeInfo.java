// Stand-in for the Niagara framework's javax.baja.registry.TypeInfo: describes a type in the registry
// (here the Type itself).
package javax.baja.registry;

import javax.baja.sys.BObject;
import javax.baja.sys.Type;

public interface TypeInfo
{
  Type getType();
  String getTypeName();
  BObject getInstance();
}
