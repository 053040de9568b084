// Stand-in for the Niagara framework's javax.baja.sys.BLink: a link stored as a child of its target
// component; when the target runs, the source is resolved from the source ORD and the link carries
// topic events to the target action (or topic) and property changes to the target property.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public class BLink extends BStruct
{
  public static final Property sourceOrd = newProperty(0, BOrd.NULL, null);
  public static final Property sourceSlotName = newProperty(0, "", null);
  public static final Property targetSlotName = newProperty(0, "", null);
  public static final Property enabled = newProperty(0, true, null);

  public BLink() {}

  public BLink(BOrd sourceOrd, String sourceSlot, String targetSlot, boolean enabled)
  {
    setSourceOrd(sourceOrd);
    setSourceSlotName(sourceSlot);
    setTargetSlotName(targetSlot);
    setEnabled(enabled);
  }

  public BOrd getSourceOrd() { return (BOrd)get(sourceOrd); }
  public void setSourceOrd(BOrd v) { set(sourceOrd, v, null); }
  public String getSourceSlotName() { return getString(sourceSlotName); }
  public void setSourceSlotName(String v) { setString(sourceSlotName, v, null); }
  public String getTargetSlotName() { return getString(targetSlotName); }
  public void setTargetSlotName(String v) { setString(targetSlotName, v, null); }
  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public BComponent getTargetComponent() { return (BComponent)getParent(); }
  public boolean isActive() { return source != null && getEnabled(); }

  /** Resolves the source and registers with it; a property source is copied to the target at once. */
  void activate()
  {
    BComponent target = getTargetComponent();
    BComponent src;
    synchronized (this)
    {
      if (source != null || target == null) return;
      try
      {
        BObject o = getSourceOrd().get(target);
        if (!(o instanceof BComponent)) return;
        src = (BComponent)o;
      }
      catch (RuntimeException ex)
      {
        System.err.println("BLink " + getName() + ": cannot resolve " + getSourceOrd() + ": " + ex.getMessage());
        return;
      }
      source = src;
      src.knobs.add(this);
    }
    Slot s = src.getSlot(getSourceSlotName());
    if (s != null && s.isProperty() && getEnabled())
    {
      BValue v = src.get((Property)s);
      propagate(v == null ? null : v.newCopy(), null);
    }
  }

  synchronized void deactivate()
  {
    if (source != null) source.knobs.remove(this);
    source = null;
  }

  void propagate(BValue value, Context cx)
  {
    BComponent target = getTargetComponent();
    if (target == null) return;
    Slot t = target.getSlot(getTargetSlotName());
    if (t == null) return;
    if (t.isAction()) target.invoke((Action)t, value, cx);
    else if (t.isTopic()) target.fire((Topic)t, value, cx);
    else if (value != null) target.set((Property)t, value, cx);
  }

  private volatile BComponent source;

  public static final Type TYPE = Sys.loadType(BLink.class);
  public Type getType() { return TYPE; }
}
