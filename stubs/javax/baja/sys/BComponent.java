// Stand-in for the Niagara framework's javax.baja.sys.BComponent: the component with dynamic slots,
// actions (invoke runs do<Name>), topics (fire runs the links from it), links, lifecycle
// (started/stationStarted/stopped, isRunning) and navigation (parent, nav ORD).
// Stand-in-only members: start(), stop(), checkBoot().
package javax.baja.sys;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.baja.naming.BOrd;

public class BComponent extends BComplex
{
  public static Action newAction(int flags, BFacets facets) { return new Action(flags, null, facets); }
  public static Action newAction(int flags, BValue param, BFacets facets) { return new Action(flags, param, facets); }
  public static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }

  public static final Type TYPE = Sys.loadType(BComponent.class);
  public Type getType() { return TYPE; }

  public boolean isComponent() { return true; }

  public BComponent loadSlots() { return this; }

  public String toString() { return getName() == null ? getType().toString() : getName() + " (" + getType() + ")"; }

  // ---- navigation ----

  public BComponent getNavParent()
  {
    BComplex p = getParent();
    while (p != null && !(p instanceof BComponent)) p = p.getParent();
    return (BComponent)p;
  }

  /** station:|slot:/a/b/c under a BStation, else slot:/a/b/c relative to the topmost ancestor. */
  public BOrd getNavOrd()
  {
    StringBuilder path = new StringBuilder();
    BComplex c = this;
    while (c.getParent() != null)
    {
      path.insert(0, "/" + c.getName());
      c = c.getParent();
    }
    String p = path.length() == 0 ? "/" : path.toString();
    return BOrd.make((c instanceof BStation ? "station:|slot:" : "slot:") + p);
  }

  public BComponent[] getChildComponents() { return getChildren(BComponent.class); }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<Object> r = new ArrayList<>();
    for (Entry e : entries()) if (e.slot.isProperty() && cls.isInstance(e.value)) r.add(e.value);
    return r.toArray((T[])Array.newInstance(cls, r.size()));
  }

  // ---- dynamic slots ----

  public Property add(String name, BValue value) { return add(name, value, 0, null, null); }

  public Property add(String name, BValue value, int flags) { return add(name, value, flags, null, null); }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value == null) throw new NullPointerException("value");
    if (value instanceof BComplex && ((BComplex)value).getParent() != null)
      throw new BajaRuntimeException("Value is already parented: " + ((BComplex)value).getName());
    // Only the child's isParentLegal is checked here. Niagara also asks the new parent's
    // isChildLegal, so in this stub a parent cannot refuse a child.
    if (value instanceof BComponent && !((BComponent)value).isParentLegal(this))
      throw new BajaRuntimeException("Illegal parent " + getType() + " for " + value.getType());
    Property prop;
    synchronized (this)
    {
      if (name == null) name = value.getType().getTypeName() + "?";
      if (name.endsWith("?"))
      {
        String base = name.substring(0, name.length() - 1);
        name = base;
        for (int i = 1; entry(name) != null; i++) name = base + i;
      }
      else if (entry(name) != null)
        throw new BajaRuntimeException("Duplicate slot name: " + name);
      prop = new Property(flags, null, facets);
      prop.name = name;
      addEntry(prop, value);
      if (value instanceof BComplex) { ((BComplex)value).parent = this; ((BComplex)value).propInParent = prop; }
    }
    added(prop, cx);
    if (isRunning())
    {
      if (value instanceof BComponent) ((BComponent)value).start();
      if (value instanceof BLink) ((BLink)value).activate();
    }
    return prop;
  }

  public void setFlags(Slot slot, int flags) { need(slot).flags = flags; }

  public void setFacets(Slot slot, BFacets facets) { need(slot).facets = facets == null ? BFacets.NULL : facets; }

  // ---- callbacks (overridden by subclasses) ----

  public void changed(Property property, Context context) {}
  public void added(Property property, Context context) {}
  public boolean isParentLegal(BComponent parent) { return true; }
  public void started() throws Exception {}
  public void stationStarted() throws Exception {}
  public void stopped() throws Exception {}

  // ---- actions and topics ----

  /** Runs do<Name>(arg) or do<Name>() and returns its result (a BValue or null). */
  public BValue invoke(Action action, BValue arg, Context cx)
  {
    Slot slot = need(action).slot;
    String name = slot.getName();
    Method m = findHandler(getClass(), "do" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
    if (m == null) throw new BajaRuntimeException("No handler for action " + name + " on " + getType());
    try
    {
      Object r;
      if (m.getParameterCount() == 0) r = m.invoke(this);
      else
      {
        if (arg == null && ((Action)slot).getParameterDefault() != null) arg = ((Action)slot).getParameterDefault().newCopy();
        r = m.getParameterCount() == 1 ? m.invoke(this, arg) : m.invoke(this, arg, cx);
      }
      return r instanceof BValue ? (BValue)r : null;
    }
    catch (InvocationTargetException ex)
    {
      Throwable t = ex.getCause();
      if (t instanceof RuntimeException) throw (RuntimeException)t;
      if (t instanceof Error) throw (Error)t;
      throw new BajaRuntimeException(t.toString(), t);
    }
    catch (IllegalAccessException ex)
    {
      throw new BajaRuntimeException(ex.toString(), ex);
    }
  }

  /** Invokes the action on another thread. */
  public BValue post(Action action, BValue arg, Context cx)
  {
    POST.execute(() -> {
      try { invoke(action, arg, cx); }
      catch (Throwable t) { t.printStackTrace(); }
    });
    return null;
  }

  /** Runs the links whose source is this topic. */
  public void fire(Topic topic, BValue event, Context cx)
  {
    String name = need(topic).slot.getName();
    for (BLink link : knobs) if (link.isActive() && name.equals(link.getSourceSlotName())) link.propagate(event, cx);
  }

  // ---- lifecycle ----

  public boolean isRunning() { return running; }

  public boolean checkBoot() { return true; }

  /** Starts this subtree: started() parent first down the tree, then stationStarted() on each. */
  public void start()
  {
    startTree(false);
    stationStartTree();
  }

  /** Stops this subtree: stopped() on each, children first, and marks it not running. */
  public void stop()
  {
    if (!running) return;
    for (BComponent c : getChildComponents()) c.stop();
    running = false;
    stationStartedDone = false;
    for (BLink l : getChildren(BLink.class)) l.deactivate();
    try { stopped(); }
    catch (Exception ex) { ex.printStackTrace(); }
  }

  void startTree(boolean boot)
  {
    if (running) return;
    if (boot && !checkBoot()) return;
    running = true;
    try { started(); }
    catch (Exception ex) { ex.printStackTrace(); }
    for (BLink l : getChildren(BLink.class)) l.activate();
    for (BComponent c : getChildComponents()) c.startTree(boot);
  }

  void stationStartTree()
  {
    if (!running) return;
    if (!stationStartedDone)
    {
      stationStartedDone = true;
      try { stationStarted(); }
      catch (Exception ex) { ex.printStackTrace(); }
    }
    for (BComponent c : getChildComponents()) c.stationStartTree();
  }

  // ---- internals ----

  /** A property of this component changed: changed() then the links from it. */
  void propertyChanged(Property prop, Context cx)
  {
    changed(prop, cx);
    String name = prop.getName();
    for (BLink link : knobs)
      if (link.isActive() && name.equals(link.getSourceSlotName()))
      {
        BValue v = get(prop);
        link.propagate(v == null ? null : v.newCopy(), cx);
      }
  }

  private static Method findHandler(Class<?> cls, String name)
  {
    String key = cls.getName() + "#" + name;
    Method m = HANDLERS.get(key);
    if (m == null && (m = lookupHandler(cls, name)) != null) HANDLERS.put(key, m);
    return m;
  }

  private static Method lookupHandler(Class<?> cls, String name)
  {
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass())
    {
      Method best = null;
      for (Method m : c.getDeclaredMethods())
        if (m.getName().equals(name) && m.getParameterCount() <= 2 && !m.isBridge())
          if (best == null || m.getParameterCount() > best.getParameterCount()) best = m;
      if (best != null) { best.setAccessible(true); return best; }
    }
    return null;
  }

  private static final java.util.Map<String, Method> HANDLERS = new java.util.concurrent.ConcurrentHashMap<>();
  final List<BLink> knobs = new CopyOnWriteArrayList<>();
  private volatile boolean running;
  private volatile boolean stationStartedDone;

  private static final ExecutorService POST = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "BComponent.post");
    t.setDaemon(true);
    return t;
  });
}
