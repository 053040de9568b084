// Stand-in for the Niagara framework's javax.baja.xml.XElem: an element (name and attributes) seen by XParser.
package javax.baja.xml;

import java.util.LinkedHashMap;
import java.util.Map;

public final class XElem
{
  XElem(String name, Map<String, String> attrs) { this.name = name; this.attrs = attrs; }

  public String name() { return name; }

  /** The attribute's value; a missing attribute throws. */
  public String get(String attr)
  {
    String v = attrs.get(attr);
    if (v == null) throw new IllegalArgumentException("Missing attribute " + attr + " on <" + name + ">");
    return v;
  }

  public int geti(String attr) { return Integer.parseInt(get(attr).trim()); }

  public float getf(String attr) { return Float.parseFloat(get(attr).trim()); }

  public String toString() { return "<" + name + " " + attrs + ">"; }

  private final String name;
  private final Map<String, String> attrs;

  static XElem make(String name) { return new XElem(name, new LinkedHashMap<>()); }
  void put(String k, String v) { attrs.put(k, v); }
}
