// Stand-in for the Niagara framework's com.tridium.ndriver.discover.BNPointDiscoveryLeaf: a discovered point with its facets and value.
package com.tridium.ndriver.discover;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNPointDiscoveryLeaf extends BNDiscoveryLeaf
{
  public static final Property facets = newProperty(0, BFacets.DEFAULT, null);
  public BFacets getFacets() { return (BFacets)get(facets); }
  public void setFacets(BFacets v) { set(facets, v, null); }

  public static final Property statusValue = newProperty(0, new BStatusNumeric(), null);
  public BStatusValue getStatusValue() { return (BStatusValue)get(statusValue); }
  public void setStatusValue(BStatusValue v) { set(statusValue, v, null); }

  public static final Type TYPE = Sys.loadType(BNPointDiscoveryLeaf.class);
  public Type getType() { return TYPE; }
}
