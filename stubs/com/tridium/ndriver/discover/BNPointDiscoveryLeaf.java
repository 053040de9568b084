// Stand-in for the Niagara framework's com.tridium.ndriver.discover.BNPointDiscoveryLeaf: a discovered point.
package com.tridium.ndriver.discover;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNPointDiscoveryLeaf extends BNDiscoveryLeaf
{
  public static final Type TYPE = Sys.loadType(BNPointDiscoveryLeaf.class);
  public Type getType() { return TYPE; }
}
