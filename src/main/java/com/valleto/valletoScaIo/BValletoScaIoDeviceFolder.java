/*
 * Folder for grouping SCA I/O devices. It can sit in the network or in another folder, and it
 * passes every discovery call to the enclosing network, so discovery started from any folder uses
 * the network's preferences, objects and job.
 */
package com.valleto.valletoScaIo;

import com.tridium.ndriver.BNDeviceFolder;
import com.tridium.ndriver.discover.BINDiscoveryHost;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A generic network device folder.
 *
 */
@NiagaraType
public class BValletoScaIoDeviceFolder extends BNDeviceFolder implements BINDiscoveryHost
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.valleto.valletoScaIo.BValletoScaIoDeviceFolder.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  /**
   * Get SCA I/O network.
   * @return SCA I/O network.
   */
  public final BValletoScaIoNetwork getValletoScaIoNetwork(){
    // Casts the network above the folder; the parent rule keeps that network an SCA I/O network.
    return (BValletoScaIoNetwork)getNetwork();
  }
  
  @Override
  public boolean isParentLegal(final BComponent c){
    // Same parent rule as the device, which lets folders nest inside folders to any depth.
    return c instanceof BValletoScaIoNetwork || c instanceof BValletoScaIoDeviceFolder;  
  }  
  
  @Override
  public BNDiscoveryPreferences getDiscoveryPreferences(){
    // All three discovery methods delegate to the network, so a folder keeps no discovery state of
    // its own.
    return getValletoScaIoNetwork().getDiscoveryPreferences();
  }
  
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(final BNDiscoveryPreferences prefs) throws Exception{
    return getValletoScaIoNetwork().getDiscoveryObjects(prefs);
  }
  
  @Override
  public BOrd submitDiscoveryJob(final BNDiscoveryPreferences prefs) {
    return getValletoScaIoNetwork().submitDiscoveryJob(prefs);
  }
  
}
