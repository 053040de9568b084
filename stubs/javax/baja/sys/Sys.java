// Stand-in for the Niagara framework's javax.baja.sys.Sys: type registry, licence manager, host id.
// A class's module is found from the module-include.xml files (<module name=".." package=".."/>)
// under the classpath roots; framework classes fall back to a module named after their package.
package javax.baja.sys;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.baja.license.LicenseManager;
import javax.baja.license.FeatureNotLicensedException;

public final class Sys
{
  private Sys() {}

  public static Type loadType(Class<?> cls)
  {
    Type t;
    synchronized (types)
    {
      t = types.get(cls);
      if (t != null) return t;
      // The module is guessed from module-include.xml files and package names, while Niagara knows
      // it from the module that declares the type.
      t = new Type(cls, moduleOf(cls));
      types.put(cls, t);
    }
    if (BComplex.class.isAssignableFrom(cls)) t.slots();
    return t;
  }

  /**
   * Niagara grants the features its licence holds; this stub refuses every one.
   */
  public static LicenseManager getLicenseManager() { return LICENSES; }

  public static String getHostId()
  {
    String host;
    try { host = InetAddress.getLocalHost().getHostName(); }
    catch (Exception ex) { host = "localhost"; }
    return "Linux-" + host;
  }

  /** Every feature is refused. */
  private static final LicenseManager LICENSES = (vendor, feature) -> {
    throw new FeatureNotLicensedException(vendor, feature);
  };

  // ---- modules ----

  static synchronized String moduleOf(Class<?> cls)
  {
    scan(cls);
    String pkg = cls.getPackage() == null ? "" : cls.getPackage().getName();
    String best = null;
    for (Map.Entry<String, String> e : modules.entrySet())
      if ((pkg.equals(e.getKey()) || pkg.startsWith(e.getKey() + ".")) && (best == null || e.getKey().length() > best.length()))
        best = e.getKey();
    if (best != null) return modules.get(best);
    String[] p = pkg.split("\\.");
    if (pkg.startsWith("javax.baja.") && p.length > 2)
      return p[2].equals("ui") ? "bajaui" : p[2].equals("control") || p[2].equals("driver") || p[2].equals("workbench") ? p[2] : "baja";
    if (pkg.startsWith("com.tridium.") && p.length > 2) return p[2];
    return p[p.length - 1];
  }

  /** Reads the module-include.xml files under the class's own classpath root and the loader's roots. */
  private static void scan(Class<?> cls)
  {
    try
    {
      if (cls.getProtectionDomain().getCodeSource() != null) scanRoot(cls.getProtectionDomain().getCodeSource().getLocation());
      ClassLoader cl = cls.getClassLoader() != null ? cls.getClassLoader() : ClassLoader.getSystemClassLoader();
      if (!loaders.add(cl)) return;
      for (Enumeration<URL> en = cl.getResources(""); en.hasMoreElements(); ) scanRoot(en.nextElement());
    }
    catch (Exception ex)
    {
      System.err.println("Sys: module scan failed: " + ex);
    }
  }

  private static void scanRoot(URL url) throws Exception
  {
    if (url == null || !roots.add(url.toString())) return;
    if (url.getProtocol().equals("file"))
    {
      File root = new File(url.toURI());
      if (root.isDirectory())
      {
        File[] dirs = root.listFiles(File::isDirectory);
        if (dirs != null)
          for (File d : dirs)
          {
            File f = new File(d, "module-include.xml");
            if (f.isFile()) parse(java.nio.file.Files.readAllBytes(f.toPath()));
          }
      }
      else if (root.getName().endsWith(".jar"))
      {
        try (JarFile jar = new JarFile(root))
        {
          for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); )
          {
            JarEntry e = en.nextElement();
            if (e.getName().matches("[^/]+/module-include\\.xml"))
              try (InputStream in = jar.getInputStream(e)) { parse(in.readAllBytes()); }
          }
        }
      }
    }
  }

  private static void parse(byte[] xml)
  {
    Matcher m = MODULE.matcher(new String(xml, StandardCharsets.UTF_8));
    while (m.find()) modules.put(m.group(2), m.group(1));
  }

  private static final Pattern MODULE = Pattern.compile("<module\\s+name=\"([^\"]+)\"\\s+package=\"([^\"]+)\"");
  private static final Map<Class<?>, Type> types = new HashMap<>();
  private static final Map<String, String> modules = new HashMap<>();
  private static final Set<String> roots = new HashSet<>();
  private static final Set<ClassLoader> loaders = new HashSet<>();
}
