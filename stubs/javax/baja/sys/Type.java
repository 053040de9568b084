// Stand-in for the Niagara framework's javax.baja.sys.Type: one per class ("module:TypeName", the
// type name being the class name without its leading B). It holds the class's frozen slots, bound
// by name from its static Property/Action/Topic fields after the superclass's (a field of the same
// name replaces the inherited slot), and, for frozen enums, the range made from its static fields.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import javax.baja.registry.TypeInfo;
import javax.baja.util.Lexicon;

public final class Type implements TypeInfo
{
  Type(Class<?> cls, String module)
  {
    this.cls = cls;
    this.module = module;
    String n = cls.getName();
    n = n.substring(Math.max(n.lastIndexOf('.'), n.lastIndexOf('$')) + 1);
    if (n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1))) n = n.substring(1);
    this.name = n;
  }

  public String getModuleName() { return module; }
  public String getTypeName() { return name; }
  public Type getType() { return this; }
  public TypeInfo getTypeInfo() { return this; }

  public Type getSuperType()
  {
    Class<?> s = cls.getSuperclass();
    return s != null && BObject.class.isAssignableFrom(s) ? Sys.loadType(s) : null;
  }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  /** A new instance made with the class's no-argument constructor. */
  public BObject getInstance()
  {
    try
    {
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception ex)
    {
      throw new BajaRuntimeException("Cannot make " + this + ": " + ex, ex);
    }
  }

  /** The lexicon's "<TypeName>.displayName", else the type name with spaces between its words. */
  public String getDisplayName(Context cx)
  {
    String s = Lexicon.make(module).get(name + ".displayName");
    if (s != null) return s;
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(name.charAt(i - 1))) sb.append(' ');
      sb.append(c);
    }
    return sb.toString();
  }

  public String toString() { return module + ":" + name; }

  // ---- frozen slots ----

  synchronized List<Slot> slots()
  {
    if (slots != null) return slots;
    List<Slot> r = new ArrayList<>();
    Type sup = getSuperType();
    if (sup != null) r.addAll(sup.slots());
    boolean complete = true;
    for (Field f : cls.getDeclaredFields())
    {
      int m = f.getModifiers();
      if (!Modifier.isStatic(m) || !Slot.class.isAssignableFrom(f.getType())) continue;
      Slot s;
      try { f.setAccessible(true); s = (Slot)f.get(null); }
      catch (Exception ex) { continue; }
      if (s == null) { complete = false; continue; }
      if (s.name == null) s.name = f.getName();
      int at = -1;
      for (int i = 0; i < r.size(); i++) if (r.get(i).getName().equals(s.getName())) at = i;
      if (at >= 0) r.set(at, s); else r.add(s);
    }
    if (complete) slots = r;
    return r;
  }

  // ---- frozen enum range ----

  synchronized BEnumRange range()
  {
    if (range != null) return range;
    List<BEnum> values = new ArrayList<>();
    List<String> tags = new ArrayList<>();
    boolean complete = true;
    List<Field> fields = new ArrayList<>();
    for (Field f : cls.getDeclaredFields()) if (!f.getName().equals("DEFAULT")) fields.add(f);
    for (Field f : cls.getDeclaredFields()) if (f.getName().equals("DEFAULT")) fields.add(f);
    for (Field f : fields)
    {
      int m = f.getModifiers();
      if (!Modifier.isStatic(m) || !cls.isAssignableFrom(f.getType())) continue;
      Object v;
      try { f.setAccessible(true); v = f.get(null); }
      catch (Exception ex) { continue; }
      if (v == null) { complete = false; continue; }
      if (values.contains(v) || !(v instanceof BEnum)) continue;
      values.add((BEnum)v);
      tags.add(f.getName());
    }
    BEnumRange r = new BEnumRange(values.toArray(new BEnum[0]));
    r.tags = tags.toArray(new String[0]);
    r.frozen = true;
    if (complete) range = r;
    return r;
  }

  private final Class<?> cls;
  private final String module;
  private final String name;
  private List<Slot> slots;
  private BEnumRange range;
}
