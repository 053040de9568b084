// Stand-in for the Niagara framework's javax.baja.nre.util.Array: a growable list that trims to a typed array.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public class Array<T>
{
  public Array(Class<T> cls) { this.cls = cls; }

  public void add(T t) { list.add(t); }
  public void clear() { list.clear(); }

  @SuppressWarnings("unchecked")
  public T[] trim() { return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size())); }

  private final Class<T> cls;
  private final List<T> list = new ArrayList<>();
}
