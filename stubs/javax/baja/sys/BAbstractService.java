// Stand-in for the Niagara framework's javax.baja.sys.BAbstractService: a station service with an
// "enabled" property; enabled()/disabled() are called when it changes while the service runs.
package javax.baja.sys;

public abstract class BAbstractService extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);

  public boolean getEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  public abstract Type[] getServiceTypes();

  public void enabled() {}
  public void disabled() {}

  void propertyChanged(Property prop, Context cx)
  {
    super.propertyChanged(prop, cx);
    if (isRunning() && "enabled".equals(prop.getName()))
    {
      if (getEnabled()) enabled(); else disabled();
    }
  }

  public static final Type TYPE = Sys.loadType(BAbstractService.class);
  public Type getType() { return TYPE; }
}
