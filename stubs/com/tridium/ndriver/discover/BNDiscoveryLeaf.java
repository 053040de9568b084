// Stand-in for the Niagara framework's com.tridium.ndriver.discover.BNDiscoveryLeaf: one discovered
// item; it names itself, the database types it can become, finds its existing match and fills a new
// component (updateTarget).
package com.tridium.ndriver.discover;

import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNDiscoveryLeaf extends BComponent implements BINDiscoveryObject
{
  public String getDiscoveryName() { return getName(); }

  public TypeInfo[] getValidDatabaseTypes() { return new TypeInfo[0]; }

  public boolean isExisting(BComponent target) { return false; }

  public void updateTarget(BComponent target) {}

  public static final Type TYPE = Sys.loadType(BNDiscoveryLeaf.class);
  public Type getType() { return TYPE; }
}
