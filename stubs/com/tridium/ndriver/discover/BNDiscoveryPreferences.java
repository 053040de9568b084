// Stand-in for the Niagara framework's com.tridium.ndriver.discover.BNDiscoveryPreferences: the settings of a discovery, naming the leaf type it yields.
package com.tridium.ndriver.discover;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryPreferences extends BStruct
{
  /** The type of the leaves the discovery yields; null if unknown. */
  public Type getDiscoveryLeafType() { return null; }

  public static final Type TYPE = Sys.loadType(BNDiscoveryPreferences.class);
  public Type getType() { return TYPE; }
}
