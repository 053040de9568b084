// Stand-in for the Niagara framework's javax.baja.sys.BComplex: a value made of named slots.
// The frozen slots come from the class's static Property/Action/Topic fields (bound by Sys.loadType);
// every instance holds its own copy of each default and its own flags; set() notifies the owning
// component (changed and links) at once.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BComplex extends BValue
{
  // ---- frozen slot factories ----

  public static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(flags, def, facets); }
  public static Property newProperty(int flags, int def, BFacets facets) { return new Property(flags, BInteger.make(def), facets); }
  public static Property newProperty(int flags, String def, BFacets facets) { return new Property(flags, BString.make(def), facets); }
  public static Property newProperty(int flags, boolean def, BFacets facets) { return new Property(flags, BBoolean.make(def), facets); }
  public static Property newProperty(int flags, double def, BFacets facets) { return new Property(flags, BDouble.make(def), facets); }

  // ---- tree ----

  public BComplex getParent() { return parent; }

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  // ---- slots ----

  public Slot getSlot(String name)
  {
    Entry e = entry(name);
    return e == null ? null : e.slot;
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s != null && s.isProperty() ? (Property)s : null;
  }

  public Slot[] getSlotsArray()
  {
    Entry[] es = entries();
    Slot[] r = new Slot[es.length];
    for (int i = 0; i < es.length; i++) r[i] = es[i].slot;
    return r;
  }

  public SlotCursor<Property> getProperties()
  {
    final Entry[] es = entries();
    return new SlotCursor<Property>()
    {
      int i = -1;
      public boolean next()
      {
        while (++i < es.length) if (es[i].slot.isProperty()) return true;
        return false;
      }
      public boolean nextComponent()
      {
        while (next()) if (es[i].value instanceof BComponent) return true;
        return false;
      }
      public BValue get() { return es[i].value; }
    };
  }

  public int getFlags(Slot slot) { return need(slot).flags; }

  // ---- get ----

  public BValue get(Property prop) { return need(prop).value; }

  public BValue get(String name)
  {
    Entry e = entry(name);
    return e == null ? null : e.value;
  }

  public int getInt(Property p) { return ((BNumber)get(p)).getInt(); }
  public double getDouble(Property p) { return ((BNumber)get(p)).getDouble(); }
  public float getFloat(Property p) { return (float)((BNumber)get(p)).getDouble(); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }
  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }

  // ---- set ----

  public void set(String name, BValue value) { set(name, value, null); }

  public void set(String name, BValue value, Context cx)
  {
    Entry e = entry(name);
    if (e == null || !e.slot.isProperty()) throw new BajaRuntimeException("No property " + name + " on " + getType());
    set((Property)e.slot, value, cx);
  }

  public void set(Property prop, BValue value, Context cx)
  {
    Entry e = need(prop);
    if (!e.slot.isProperty()) throw new BajaRuntimeException(prop.getName() + " is not a property");
    BValue old = e.value;
    if (value instanceof BComplex && value != old)
    {
      BComplex c = (BComplex)value;
      // A value that already has a parent is copied and the copy is stored, leaving the argument
      // where it was; Niagara instead throws AlreadyParentedException.
      if (c.parent != null) value = c = (BComplex)c.newCopy();
      if (old instanceof BComplex) unparent((BComplex)old);
      e.value = value;
      c.parent = this;
      c.propInParent = (Property)e.slot;
      if (c instanceof BComponent && this instanceof BComponent && ((BComponent)this).isRunning())
        ((BComponent)c).start();
    }
    else
    {
      if (old instanceof BComplex && old != value) unparent((BComplex)old);
      e.value = value;
    }
    notifyChanged((Property)e.slot, cx);
  }

  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  /**
   * Stores a BDouble, where Niagara stores a BFloat; getFloat narrows the double back to a float.
   */
  public void setFloat(Property p, float v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }
  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }

  // ---- copy ----

  /** Deep copy: a new instance of the same class with copies of all property values and flags. */
  public BValue newCopy()
  {
    BComplex copy;
    try
    {
      Constructor<?> c = getClass().getDeclaredConstructor();
      c.setAccessible(true);
      copy = (BComplex)c.newInstance();
    }
    catch (Exception ex)
    {
      throw new BajaRuntimeException("Cannot copy " + getClass().getName() + ": " + ex, ex);
    }
    for (Entry e : entries())
    {
      Entry ce = copy.entry(e.slot.getName());
      if (ce == null) // dynamic slot
      {
        ce = copy.addEntry(e.slot, e.slot.isProperty() ? null : e.value);
      }
      ce.flags = e.flags;
      ce.facets = e.facets;
      if (e.slot.isProperty())
      {
        BValue v = e.value == null ? null : e.value.newCopy();
        if (ce.value instanceof BComplex) copy.unparent((BComplex)ce.value);
        ce.value = v;
        if (v instanceof BComplex) { ((BComplex)v).parent = copy; ((BComplex)v).propInParent = (Property)ce.slot; }
      }
    }
    return copy;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder(getType().toString()).append('{');
    boolean first = true;
    for (Entry e : entries())
    {
      if (!e.slot.isProperty() || e.value instanceof BComponent) continue;
      if (!first) sb.append(',');
      sb.append(e.slot.getName()).append('=').append(e.value);
      first = false;
    }
    return sb.append('}').toString();
  }

  // ---- internals shared with BComponent ----

  static final class Entry
  {
    Entry(Slot slot) { this.slot = slot; this.flags = slot.getDefaultFlags(); this.facets = slot.getFacets(); }
    final Slot slot;
    volatile BValue value;
    volatile int flags;
    volatile BFacets facets;
  }

  final Entry entry(String name)
  {
    synchronized (lock) { init(); return slots.get(name); }
  }

  final Entry need(Slot slot)
  {
    if (slot == null) throw new NullPointerException("slot");
    Entry e = null;
    if (slot.getName() != null) e = entry(slot.getName());
    else
      for (Entry x : entries()) if (x.slot == slot) e = x;
    if (e == null) throw new BajaRuntimeException("No slot " + slot.getName() + " on " + getType());
    return e;
  }

  final Entry[] entries()
  {
    synchronized (lock) { init(); return slots.values().toArray(new Entry[0]); }
  }

  final Entry addEntry(Slot slot, BValue value)
  {
    Entry e = new Entry(slot);
    e.value = value;
    synchronized (lock) { init(); slots.put(slot.getName(), e); }
    return e;
  }

  final void unparent(BComplex c)
  {
    if (c.parent != this) return;
    if (c instanceof BComponent && ((BComponent)c).isRunning()) ((BComponent)c).stop();
    c.parent = null;
    c.propInParent = null;
  }

  /** Reports a change of one of this complex's properties to the nearest component up the tree. */
  final void notifyChanged(Property prop, Context cx)
  {
    BComplex c = this;
    Property p = prop;
    while (c != null && !(c instanceof BComponent))
    {
      p = c.propInParent;
      c = c.parent;
    }
    if (c != null && p != null) ((BComponent)c).propertyChanged(p, cx);
  }

  private void init()
  {
    if (slots != null) return;
    slots = new LinkedHashMap<>();
    for (Slot s : Sys.loadType(getClass()).slots())
    {
      Entry e = new Entry(s);
      if (s.isProperty())
      {
        BValue def = ((Property)s).getDefaultValue();
        BValue v = def == null ? null : def.newCopy();
        if (v instanceof BComplex) { ((BComplex)v).parent = this; ((BComplex)v).propInParent = (Property)s; }
        e.value = v;
      }
      slots.put(s.getName(), e);
    }
  }

  private final Object lock = new Object();
  private Map<String, Entry> slots;
  volatile BComplex parent;
  volatile Property propInParent;
}
