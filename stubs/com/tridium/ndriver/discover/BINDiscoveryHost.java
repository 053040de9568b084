// Stand-in for the Niagara framework's com.tridium.ndriver.discover.BINDiscoveryHost: a component that can discover its children.
package com.tridium.ndriver.discover;

import javax.baja.naming.BOrd;

public interface BINDiscoveryHost
{
  BINDiscoveryObject[] getDiscoveryObjects(BNDiscoveryPreferences prefs) throws Exception;

  BNDiscoveryPreferences getDiscoveryPreferences();

  BOrd submitDiscoveryJob(BNDiscoveryPreferences prefs);
}
