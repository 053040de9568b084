// Stand-in for the Niagara framework's javax.baja.units.BUnit: a unit of measure, known by name.
// getUnit(name) returns the one registered instance of that name (made on first use, symbol = name).
package javax.baja.units;

import java.util.concurrent.ConcurrentHashMap;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit extends BSimple
{
  public static BUnit getUnit(String name) { return UNITS.computeIfAbsent(name, n -> new BUnit(n, n, BDimension.DEFAULT)); }

  /** A unit with this symbol; registered under the symbol unless that name is taken. */
  public static BUnit make(String symbol, BDimension dim)
  {
    BUnit u = new BUnit(symbol, symbol, dim);
    BUnit old = UNITS.putIfAbsent(symbol, u);
    return old != null && old.dim.equals(dim) ? old : u;
  }

  private BUnit(String name, String symbol, BDimension dim) { this.name = name; this.symbol = symbol; this.dim = dim; }

  public String toString() { return symbol; }
  public boolean equals(Object o) { return o instanceof BUnit && ((BUnit)o).name.equals(name) && ((BUnit)o).symbol.equals(symbol); }
  public int hashCode() { return name.hashCode(); }

  private final String name, symbol;
  private final BDimension dim;
  private static final ConcurrentHashMap<String, BUnit> UNITS = new ConcurrentHashMap<>();

  public static final Type TYPE = Sys.loadType(BUnit.class);
  public Type getType() { return TYPE; }
}
