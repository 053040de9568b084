// Stand-in for the Niagara framework's javax.baja.sys.BFacets: an immutable map of named values
// (units, precision, range, ...) that describes how a value is shown and limited.
package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.units.BUnit;

/**
 * Keeps facets in an insertion-ordered map; every change copies the map into a new instance, so
 * NULL and shared instances are never altered. make(a, b) returns one input unchanged when the
 * other is null or empty. Numeric lookups accept numbers or numeric strings, falling back to the
 * default.
 */
public final class BFacets extends BSimple
{
  public static final String UNITS = "units";
  public static final String PRECISION = "precision";
  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String RANGE = "range";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String RADIX = "radix";
  public static final String FIELD_WIDTH = "fieldWidth";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>());
  public static final BFacets DEFAULT = NULL;

  public static BFacets make(String key, BObject value) { return NULL.with(key, value); }
  public static BFacets make(String key, int value) { return make(key, BInteger.make(value)); }
  public static BFacets make(String key, String value) { return make(key, BString.make(value)); }
  public static BFacets make(String k1, BObject v1, String k2, BObject v2) { return make(k1, v1).with(k2, v2); }
  public static BFacets make(BFacets base, String key, BObject value) { return (base == null ? NULL : base).with(key, value); }
  public static BFacets make(BFacets f) { return f == null ? NULL : f; }

  /** Merges the two; b's values win. */
  public static BFacets make(BFacets a, BFacets b)
  {
    if (a == null || a.map.isEmpty()) return b == null ? NULL : b;
    if (b == null || b.map.isEmpty()) return a;
    Map<String, BObject> m = new LinkedHashMap<>(a.map);
    m.putAll(b.map);
    return new BFacets(m);
  }

  public static BFacets makeNumeric(BUnit units, int precision, double min, double max)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (units != null) m.put(UNITS, units);
    m.put(PRECISION, BInteger.make(precision));
    m.put(MIN, BDouble.make(min));
    m.put(MAX, BDouble.make(max));
    return new BFacets(m);
  }
  public static BFacets makeInt(BUnit units) { return units == null ? NULL : make(UNITS, units); }
  public static BFacets makeInt(BUnit units, int min, int max) { return makeInt(units).with(MIN, BInteger.make(min)).with(MAX, BInteger.make(max)); }
  public static BFacets makeEnum(BEnumRange range) { return make(RANGE, range); }
  public static BFacets makeBoolean(String trueText, String falseText) { return make(TRUE_TEXT, BString.make(trueText), FALSE_TEXT, BString.make(falseText)); }

  private BFacets(Map<String, BObject> map) { this.map = map; }

  public BObject get(String key) { return map.get(key); }

  public boolean isNull() { return map.isEmpty(); }

  public int geti(String key, int def)
  {
    BObject v = map.get(key);
    if (v instanceof BNumber) return ((BNumber)v).getInt();
    if (v instanceof BString) { try { return Integer.parseInt(v.toString().trim()); } catch (NumberFormatException ex) { return def; } }
    return def;
  }

  public String gets(String key, String def)
  {
    BObject v = map.get(key);
    return v == null ? def : v.toString();
  }

  public BFacets with(String key, BObject value)
  {
    Map<String, BObject> m = new LinkedHashMap<>(map);
    // A null value removes the key instead of storing it.
    if (value == null) m.remove(key); else m.put(key, value);
    return new BFacets(m);
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
      sb.append(sb.length() == 0 ? "" : ",").append(e.getKey()).append('=').append(e.getValue());
    return sb.toString();
  }
  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }
  public int hashCode() { return map.hashCode(); }

  private final Map<String, BObject> map;

  public static final Type TYPE = Sys.loadType(BFacets.class);
  public Type getType() { return TYPE; }
}
