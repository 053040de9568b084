// Stand-in for the Niagara framework's javax.baja.naming.BOrd: an object address. get() resolves
// "slot:/a/b" (optionally after "station:|") from the station root, or from the topmost ancestor of
// a given base, and "module://<module>/<path>" to a BIFile over the classpath resource <module>/<path>.
package javax.baja.naming;

import java.io.IOException;
import java.io.InputStream;
import javax.baja.file.BIFile;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");

  public static BOrd make(String s) { return s == null || s.equals("null") ? NULL : new BOrd(s); }

  private BOrd(String s) { this.s = s; }

  public BObject get() { return get(null); }

  public BObject get(BObject base)
  {
    String q = s.substring(s.lastIndexOf('|') + 1);
    if (q.startsWith("module://")) return new ModuleFile(q.substring("module://".length()));
    if (!q.startsWith("slot:")) throw new BajaRuntimeException("Unresolved ord: " + s);
    BComplex c = null;
    if (base instanceof BComplex) { c = (BComplex)base; while (c.getParent() != null) c = c.getParent(); }
    if (c == null || (s.startsWith("station:") && !(c instanceof BStation))) c = BStation.getStation();
    if (c == null) throw new BajaRuntimeException("Unresolved ord (no station): " + s);
    for (String n : q.substring(5).split("/"))
    {
      if (n.isEmpty()) continue;
      BValue v = c.get(n);
      if (!(v instanceof BComplex)) throw new BajaRuntimeException("Unresolved ord: " + s);
      c = (BComplex)v;
    }
    return c;
  }

  public String toString() { return s; }
  public boolean equals(Object o) { return o instanceof BOrd && ((BOrd)o).s.equals(s); }
  public int hashCode() { return s.hashCode(); }

  private final String s;

  /** A module resource as a file. */
  private static final class ModuleFile extends BSimple implements BIFile
  {
    ModuleFile(String path) { this.path = path; }

    public byte[] read() throws IOException
    {
      ClassLoader cl = Thread.currentThread().getContextClassLoader();
      InputStream in = cl == null ? null : cl.getResourceAsStream(path);
      if (in == null) in = BOrd.class.getClassLoader().getResourceAsStream(path);
      if (in == null) throw new IOException("No module file " + path);
      try (InputStream x = in) { return x.readAllBytes(); }
    }

    public String toString() { return "module://" + path; }

    private final String path;
  }

  public static final Type TYPE = Sys.loadType(BOrd.class);
  public Type getType() { return TYPE; }
}
