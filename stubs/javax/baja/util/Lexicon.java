// Stand-in for the Niagara framework's javax.baja.util.Lexicon: a module's texts, read from the
// classpath resource <module>/<module>.lexicon (java properties format).
package javax.baja.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.Sys;

public final class Lexicon
{
  public static Lexicon make(Class<?> cls) { return make(Sys.loadType(cls).getModuleName()); }

  public static Lexicon make(String module) { return CACHE.computeIfAbsent(module, Lexicon::new); }

  private Lexicon(String module)
  {
    this.module = module;
    String path = module + "/" + module + ".lexicon";
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    InputStream in = cl == null ? null : cl.getResourceAsStream(path);
    if (in == null) in = Lexicon.class.getClassLoader().getResourceAsStream(path);
    if (in != null)
      try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) { props.load(r); }
      catch (Exception ex) { System.err.println("Lexicon " + path + ": " + ex); }
  }

  /** The text for the key, or null when the lexicon has none. */
  public String get(String key) { return props.getProperty(key); }

  /** The text for the key, or the key itself when the lexicon has none. */
  public String getText(String key) { return props.getProperty(key, key); }

  private final String module;
  private final Properties props = new Properties();
  private static final Map<String, Lexicon> CACHE = new ConcurrentHashMap<>();
}
