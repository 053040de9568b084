/*
 * Multi-master DALI device that keeps the parent's lamp, group and broadcast discovery and adds
 * three more groups: sixteen occupancy sensors, sixteen brightness sensors and sixteen remote
 * control receivers. The sendRaw action and recvdRaw topic slots are declared again under the
 * parent's names. The ping check accepts only a terminal reporting slice type 0x10.
 */
package com.valleto.valletoScaIo;

import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeaf;
import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafLux;
import com.valleto.valletoScaIo.point.BValletoScaIoPointDiscoveryLeafOcc;
import com.tridium.ndriver.discover.BINDiscoveryObject;
import com.tridium.ndriver.discover.BNDiscoveryGroup;
import com.tridium.ndriver.discover.BNDiscoveryPreferences;

import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/**
 * The DALI_MM (multi master) network device.
 *
 */
@NiagaraType
@NiagaraAction
(
  name="sendRaw",
  parameterType="BBlob",
  defaultValue="BBlob.DEFAULT",
  flags=6,
  override=true
)
@NiagaraTopic
(
  name="recvdRaw",
  eventType="BBlob",
  flags=4,
  override = true
)
public class BValletoScaIoDaliMm extends BValletoScaIoDali
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

////////////////////////////////////////////////////////////////
// Action "sendRaw"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code sendRaw} action.
   * @see com.valleto.valletoScaIo.BValletoScaIoDaliMm#sendRaw(BBlob parameter)
   */
  public static final Action sendRaw = newAction(6,BBlob.DEFAULT,null);
  
////////////////////////////////////////////////////////////////
// Topic "recvdRaw"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code recvdRaw} topic.
   * @see com.valleto.valletoScaIo.BValletoScaIoDaliMm#recvdRaw
   */
  public static final Topic recvdRaw = newTopic(4,null);

////////////////////////////////////////////////////////////////
// Baja Runtime
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.valleto.valletoScaIo.BValletoScaIoDaliMm.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  @Override
  public BINDiscoveryObject[] getDiscoveryObjects(final BNDiscoveryPreferences prefs){
    // Six entries in this order, and every call builds new groups and leaves.
    return new BINDiscoveryObject[] {
      discoverLamps(),
      discoverGroups(),
      discoverBroadcast(),
      discoverOccupancySensors(),
      discoverLuxSensors(),
      discoverCtrlRecv()
    };
  }
  
  // Builds sixteen occupancy leaves for channels 0 to 15, each named with one uppercase hex digit:
  // channel 10 becomes OccupancyA and channel 15 OccupancyF. The last init argument, 16, equals
  // the 0x10 that getDaliSliceType returns here.
  protected BINDiscoveryObject discoverOccupancySensors(){
    final BNDiscoveryGroup grp=new BNDiscoveryGroup();
    grp.setDescription("Occupancy sensors");
    
    int ch=0;
    for(; ch<0x10; ++ch){
      final BValletoScaIoPointDiscoveryLeafOcc leaf=new BValletoScaIoPointDiscoveryLeafOcc();
      leaf.init(
        1,
        ch,
        7,
          "Occupancy"+Integer.toString(ch,0x10).toUpperCase(),
          16);
      // The trailing ? lets the component framework pick a unique slot name, so sixteen adds under
      // one name do not collide.
      grp.add("leaf?",leaf);
    }
    return grp;
  }
  
  // Same pattern as the occupancy group, with the brightness leaf type and names Brightness0 to
  // BrightnessF.
  protected BINDiscoveryObject discoverLuxSensors(){
    final BNDiscoveryGroup grpLux=new BNDiscoveryGroup();
    grpLux.setDescription("Brightness sensors");
    
    int ch=0;
    for(; ch<0x10; ++ch){
      final BValletoScaIoPointDiscoveryLeafLux leaf=new BValletoScaIoPointDiscoveryLeafLux();
      leaf.init(
          4,
          ch,
          8,
          "Brightness"+Integer.toString(ch,0x10).toUpperCase(),
          16);
      grpLux.add("leaf?",leaf);
    }
    
    return grpLux;
  }  
  
  // Same pattern again, with the plain leaf type and names RemoteCtrl0 to RemoteCtrlF.
  protected BINDiscoveryObject discoverCtrlRecv(){
    final BNDiscoveryGroup grp=new BNDiscoveryGroup();
    grp.setDescription("Remote control receivers");
    
    int ch=0;
    for(; ch<0x10; ++ch){
      final BValletoScaIoPointDiscoveryLeaf leaf=new BValletoScaIoPointDiscoveryLeaf();
      leaf.init(
        4,
        ch,
        9,
          "RemoteCtrl"+Integer.toString(ch,0x10).toUpperCase(),
          16);
      grp.add("leaf?",leaf);
    }
    return grp;
  }
  
  // discoverLamps, discoverGroups and discoverBroadcast read this method, so the inherited lamp,
  // group and broadcast leaves carry 0x10 here instead of 0x0C.
  @Override
  protected int getDaliSliceType(){
    return 0x10;
  }

  @Override
  public boolean checkSliceType(final int sliceType, final int numCh){
    // The channel count is ignored, and a terminal reporting 0x0C, which the parent accepts, is
    // rejected here.
    return (sliceType==0x10)?true:false;
  }
}
