// Stand-in for the Niagara framework's com.tridium.ndriver.discover.BINDiscoveryObject: an entry (leaf or group) of a discovery result.
package com.tridium.ndriver.discover;

public interface BINDiscoveryObject
{
}
