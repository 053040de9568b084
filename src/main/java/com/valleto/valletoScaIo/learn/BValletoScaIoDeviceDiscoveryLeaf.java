/*
 * Describes one discovered SCA IO slice as a discovery-manager row. init takes a terminal number,
 * a packed terminal id and a structure path. It splits the id into a slice-type code and a channel
 * count, stores both, and picks a display label and a base name from the code. getDiscoveryName,
 * getValidDatabaseTypes, isExisting and updateTarget override BNDiscoveryLeaf hooks and read only
 * the stored properties. So init must run first; otherwise they see defaults: terminal 0, code 0,
 * the name "_0" and the full list of device types.
 */
package com.valleto.valletoScaIo.learn;

import com.valleto.valletoScaIo.BValletoScaIoAi2;
import com.valleto.valletoScaIo.BValletoScaIoAi4;
import com.valleto.valletoScaIo.BValletoScaIoAi4EcoAmp;
import com.valleto.valletoScaIo.BValletoScaIoAi4EcoOhm;
import com.valleto.valletoScaIo.BValletoScaIoAi4EcoTemp;
import com.valleto.valletoScaIo.BValletoScaIoAi4EcoVolt;
import com.valleto.valletoScaIo.BValletoScaIoAi8;
import com.valleto.valletoScaIo.BValletoScaIoAo1;
import com.valleto.valletoScaIo.BValletoScaIoAo2;
import com.valleto.valletoScaIo.BValletoScaIoAo4;
import com.valleto.valletoScaIo.BValletoScaIoAo4EcoAmp;
import com.valleto.valletoScaIo.BValletoScaIoAo4EcoVolt;
import com.valleto.valletoScaIo.BValletoScaIoAo8;
import com.valleto.valletoScaIo.BValletoScaIoBkt;
import com.valleto.valletoScaIo.BValletoScaIoDali;
import com.valleto.valletoScaIo.BValletoScaIoDali2;
import com.valleto.valletoScaIo.BValletoScaIoDaliMm;
import com.valleto.valletoScaIo.BValletoScaIoDevice;
import com.valleto.valletoScaIo.BValletoScaIoDi1;
import com.valleto.valletoScaIo.BValletoScaIoDi16;
import com.valleto.valletoScaIo.BValletoScaIoDi2;
import com.valleto.valletoScaIo.BValletoScaIoDi32;
import com.valleto.valletoScaIo.BValletoScaIoDi4;
import com.valleto.valletoScaIo.BValletoScaIoDi8;
import com.valleto.valletoScaIo.BValletoScaIoDi8S0;
import com.valleto.valletoScaIo.BValletoScaIoDo1;
import com.valleto.valletoScaIo.BValletoScaIoDo16;
import com.valleto.valletoScaIo.BValletoScaIoDo2;
import com.valleto.valletoScaIo.BValletoScaIoDo32;
import com.valleto.valletoScaIo.BValletoScaIoDo4;
import com.valleto.valletoScaIo.BValletoScaIoDo8;
import com.valleto.valletoScaIo.BValletoScaIoMBus;
import com.valleto.valletoScaIo.BValletoScaIoMpBus;
import com.valleto.valletoScaIo.BValletoScaIoRbt;
import com.valleto.valletoScaIo.BValletoScaIoRsEco;
import com.valleto.valletoScaIo.BValletoScaIoRsUni;
import com.valleto.valletoScaIo.BValletoScaIoTemp2;
import com.tridium.ndriver.discover.BNDiscoveryLeaf;
import com.tridium.ndriver.util.SfUtil;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The annotation block mirrors the hand-written Property fields below. Flag 1 is read-only, as the
 * field docs say, and flag 4 is the Niagara hidden flag. The facet constants match the strings
 * passed to SfUtil.incl: MGR_UNSEEN is "un", MGR_EDIT is "ed" and MGR_EDIT_READONLY is "ed.ro".
 */
@NiagaraType
@NiagaraProperties
({
  @NiagaraProperty
  (
    name = "statusValue",
    type = "BStatusValue",
    defaultValue = "new BStatusNumeric()",
    flags = 1
  ),

  @NiagaraProperty
  (
    name = "facets",
    type = "BFacets",
    defaultValue = "BFacets.DEFAULT",
    flags = 1,
    facets = @Facet("SfUtil.incl(SfUtil.MGR_UNSEEN)")
  ),

  @NiagaraProperty
  (
    name = "discoveryBaseName",
    type = "String",
    defaultValue = "\"\"",
    flags = 1,
    facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT_READONLY)")
  ),

  @NiagaraProperty
  (
    name = "terminal",
    type = "int",
    defaultValue = "0",
    facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
  ),

  @NiagaraProperty
  (
    name = "structure",
    type = "String",
    defaultValue = "\"\"",
    facets = @Facet("SfUtil.incl(SfUtil.MGR_EDIT)")
  ),

  @NiagaraProperty
  (
    name = "terminalBaseType",
    type = "int",
    defaultValue = "0",
    flags = 4,
    facets = @Facet("SfUtil.incl(SfUtil.MGR_UNSEEN)")
  ),

  @NiagaraProperty
  (
    name = "channels",
    type = "int",
    defaultValue = "0",
    flags = 4,
    facets = @Facet("SfUtil.incl(SfUtil.MGR_UNSEEN)")
  ),

  @NiagaraProperty
  (
    name="terminalType",
    type="String",
    defaultValue = "\"\"",
    flags=1,
    facets = { @Facet("SfUtil.incl(SfUtil.MGR_EDIT_READONLY)") }
  )
})
public class BValletoScaIoDeviceDiscoveryLeaf
  extends BNDiscoveryLeaf
{
  // Niagara builds components from their type, so a public no-argument constructor is required.
  // Every property keeps its default until init is called.
  public BValletoScaIoDeviceDiscoveryLeaf(){}
  
////////////////////////////////////////////////////////////////
// Status
////////////////////////////////////////////////////////////////
  
  /** 
   
 <p>
 <b>statusValue</b>, which is read-only at the category <b>default</b>.
<p>Default value: <code>new BStatusNumeric()</code>.
   
*/
  public static final Property statusValue = newProperty(1, new BStatusNumeric(), null);
  
  /**
   * Get the <code>statusValue</code> property.
   
*/
  public BStatusValue getStatusValue() { return (BStatusValue)get(statusValue); }
  
  /**
   * Set the <code>statusValue</code> property.
   
*/
  public void setStatusValue(BStatusValue v) { set(statusValue, v, null); }
  
////////////////////////////////////////////////////////////////
// Facets
////////////////////////////////////////////////////////////////
  
  /** 
   
 <p>
 <b>facets</b>, which is read-only at the category <b>default</b>.
<p>Default value: <code>BFacets.DEFAULT</code>.
   
*/
  public static final Property facets = newProperty(1, BFacets.DEFAULT, SfUtil.incl("un"));
  
  /**
   * Get the <code>facets</code> property.
   
*/
  public BFacets getFacets() { return (BFacets)get(facets); }
  
  /**
   * Set the <code>facets</code> property.
   
*/
  public void setFacets(BFacets v) { set(facets, v, null); }

///////////////////////////////////////////////////////////////
//discoveryBaseName
///////////////////////////////////////////////////////////////
  public static final Property discoveryBaseName = newProperty(1, "", SfUtil.incl("ed.ro"));
  
  // Holds the prefix chosen by init from the slice type, which getDiscoveryName combines with the
  // terminal. Several codes share one prefix: AI2 and TEMP2_RTD both give "AI2", AI_TEMP4 and
  // AI4_ECO give "AI4", AO4 and AO4_ECO give "AO4", and DALI and DALI_MM give "Dali".
  public String getDiscoveryBaseName() { return getString(discoveryBaseName); }
  
  public void setDiscoveryBaseName(String v) { setString(discoveryBaseName, v, null); }
  
///////////////////////////////////////////////////////////////
//terminal
///////////////////////////////////////////////////////////////
  public static final Property terminal = newProperty(0, 0, SfUtil.incl("ed"));
  
  // The terminal number passed to init. It is the only value isExisting compares, and it forms the
  // suffix of the discovery name.
  public int getTerminal() { return getInt(terminal); }
  
  public void setTerminal(int v) { setInt(terminal, v, null); }

  
///////////////////////////////////////////////////////////////
//structure
///////////////////////////////////////////////////////////////
/**
 * structure, folder inside the data structure of the station
 *
 
*/
  public static final Property structure = newProperty(0, "", SfUtil.incl("ed"));
  
  /**
   * Get the <code>structure</code> property.
   * @see #structure
   
*/
  public String getStructure() { return getString(structure); }
  
  /**
   * Set the <code>structure</code> property.
   * @see #structure
   
*/
  public void setStructure(String v) { setString(structure, v, null); }

////////////////////////////////////////////////////////////////
// terminalBaseType
////////////////////////////////////////////////////////////////
  
  public static final Property terminalBaseType = newProperty(4, 0, SfUtil.incl("un"));
  
  // The slice-type code that init decodes from the low 16 bits of the terminal id.
  // getValidDatabaseTypes switches on it, so a code with no matching constant ends up in its
  // default branch.
  public int getTerminalBaseType() { return getInt(terminalBaseType); }
  
  public void setTerminalBaseType(int v) { setInt(terminalBaseType, v, null); }

////////////////////////////////////////////////////////////////
// channels
////////////////////////////////////////////////////////////////
  
  public static final Property channels = newProperty(4, 0, SfUtil.incl("un"));
  
  // The channel count that init decodes from the terminal id above bit 15. Only the DO and DI
  // branches of init and getValidDatabaseTypes read it.
  public int getChannels() { return getInt(channels); }
  
  public void setChannels(int v) { setInt(channels, v, null); }

////////////////////////////////////////////////////////////////
// terminalType
////////////////////////////////////////////////////////////////
  
  public static final Property terminalType = newProperty(1, "", SfUtil.incl("ed.ro"));
  
  // The label chosen by init, shown read-only in the manager. No method in this class reads it
  // back.
  public String getTerminalType() { return getString(terminalType); }
  
  public void setTerminalType(String v) { setString(terminalType, v, null); }
  
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BValletoScaIoDeviceDiscoveryLeaf.class);
  
//////////////////////////////////////////////////////////////////
// Slice type codes (low 16 bits of the terminal id)
//////////////////////////////////////////////////////////////////
  public static final int AI2 = 2;
  public static final int AI8 = 3;
  public static final int TEMP2_RTD = 4;
  public static final int AO1 = 5;
  public static final int AO2_U_BP = 7;
  public static final int DI = 8;
  public static final int DO = 9;
  public static final int DO_BI = 10;
  public static final int AO8 = 11;
  public static final int DALI = 12;
  public static final int S0 = 13;
  public static final int AI_TEMP4 = 14;
  public static final int AO4 = 15;
  public static final int DALI_MM = 16;
  public static final int MBUS = 17;
  public static final int RS_UNI = 18;
  public static final int MPBUS = 19;
  public static final int RS_ECO = 20;
  public static final int AI4_ECO = 21;
  public static final int AO4_ECO = 22;
  public static final int RBT_BKT = 23;
  public static final int DALI2 = 24;

////////////////////////////////////////////////////////////////
// init sets property according to slice: terminalBaseType
////////////////////////////////////////////////////////////////
  
  /**
   * Initialize properties from given parameters.
   
*/
  public void init(int terminal, long terminalId, String structure)
  {
    setTerminal(terminal);
    // The cast binds tighter than &, so the long is first cut to its low 32 bits and then masked.
    // For a terminal id of 0x00080009 this gives 9 (DO).
    int sliceType = (int) terminalId & 0xFFFF;
    // The cast again comes before the shift, so bits above 31 of the long are dropped. Because >>
    // on an int is arithmetic, a set bit 31 gives a negative count. 0x00080009 >> 16 yields 8
    // channels.
    int numCh = (int)terminalId >> 16;
    setTerminalBaseType(sliceType);
    setChannels(numCh);
    // The structure must be stored before the switch, because the RBT_BKT case reads it back
    // through getStructure to choose between BK-T and RB-T.
    setStructure(structure);
    // Each case sets both the display label and the base name. The DO and DI cases also depend on
    // numCh, and RBT_BKT on the structure just stored.
    switch (sliceType)
    {
      case AI2:{
        setTerminalType("AI_2/SF-ME");
        setDiscoveryBaseName("AI2");
        break;
      }
      case AI8:{
        setTerminalType("AI_8/SF");
        setDiscoveryBaseName("AI8");
        break;
      }
      case TEMP2_RTD:{
        setTerminalType("TEMP_2_RTD");
        setDiscoveryBaseName("AI2");
        break;
      }
      case AO1:{
        setTerminalType("AO_1");
        setDiscoveryBaseName("AO1");
        break;
      }
      case AO8:{
        setTerminalType("AO_4/8/U/BP");
        setDiscoveryBaseName("AO8");
        break;
      }
      case AO2_U_BP:{
        setTerminalType("AO_2/U/BP-ME");
        setDiscoveryBaseName("AO2");
        break;
      }
      case DO:{
        // A two-channel DO report is labelled as the one-channel slice. getValidDatabaseTypes
        // matches this by offering both Do1 and Do2 for that count.
        if(numCh == 2)
        {
          setTerminalType("DO_1/2");
          setDiscoveryBaseName("DO1");
        }
        else
        {
          // Any other count is used as-is. For example, 8 gives "DO_8" and "DO8", while 0 gives
          // "DO_0" and "DO0", since nothing here restricts the value.
          setTerminalType("DO_"+numCh);
          setDiscoveryBaseName("DO"+numCh);
        }

        break;
      }
      case DO_BI:{
        setTerminalType("24/230_DOR4/HC");
        setDiscoveryBaseName("DO4");
        break;
      }
      case DI:{
        if(numCh == 2)
        {
          setTerminalType("DI_1");
          setDiscoveryBaseName("DI1");
        }
        else
        {
          setTerminalType("DI_"+numCh);
          setDiscoveryBaseName("DI"+numCh);
        }
        break;
      }
      case S0:{
        setTerminalType("DI_8/S0");
        setDiscoveryBaseName("DI8S0");
        break;
      }
      case AI_TEMP4:{
        setTerminalType("AI/TEMP_4_RTD");
        setDiscoveryBaseName("AI4");
        break;
      }
      case AO4:{
        setTerminalType("AO_4/U/SF");
        setDiscoveryBaseName("AO4");
        break;
      }
      case DALI_MM:{
        setTerminalType("DALI/MM");
        setDiscoveryBaseName("Dali");
        break;
      }
      case DALI:{
        setTerminalType("DALI");
        setDiscoveryBaseName("Dali");
        break;
      }
      case MBUS:{
        setTerminalType("MBUS");
        setDiscoveryBaseName("MBus");
        break;
      }
      case RS_UNI:{
        setTerminalType("RS_UNI");
        setDiscoveryBaseName("RsUni");
        break;
      }
      case MPBUS:{
        setTerminalType("MPBUS");
        setDiscoveryBaseName("MPBus");
        break;
      }
      case RS_ECO:{
        setTerminalType("RS_ECO");
        setDiscoveryBaseName("RsEco");
        break;
      }
      case AI4_ECO:{
        setTerminalType("AI4_ECO");
        setDiscoveryBaseName("AI4");
        break;
      }
      case AO4_ECO:{
        setTerminalType("AO4_ECO");
        setDiscoveryBaseName("AO4");
        break;
      }
      case RBT_BKT:{
        // a structure ending in ".0" marks a BK-T, otherwise an RB-T
        if(!this.getStructure().isEmpty() && this.getStructure().endsWith(".0"))
        {
          setTerminalType("BK_T");
          setDiscoveryBaseName("BK-T/U");

        }
        else
        {
          setTerminalType("RB_T");
          setDiscoveryBaseName("RB-T");
        }
        break;
      }
      case DALI2:{
        setTerminalType("DALI2");
        setDiscoveryBaseName("Dali2");
        break;
      }
      // Codes without a constant, such as 0, 1, 6 or anything above 24, end here.
      // getValidDatabaseTypes then offers its full type list for them.
      default:{
        setTerminalType("unknown");
        setDiscoveryBaseName("unknown");
        break;
      }
    }
  }


  // Only terminal and structure are copied. A target that is not a BValletoScaIoDevice is left
  // unchanged.
  @Override
  public void updateTarget(BComponent target)
  {
    if (target instanceof BValletoScaIoDevice)
    {
      ((BValletoScaIoDevice)target).setTerminal(this.getTerminal());
      ((BValletoScaIoDevice)target).setStructure(this.getStructure());
    }
  }

  // Matching uses the terminal number alone. A device of a different slice type, or with a
  // different structure, on the same terminal still counts as existing.
  @Override
  public boolean isExisting(BComponent target) {
    return target instanceof BValletoScaIoDevice
      && ((BValletoScaIoDevice)target).getTerminal() == this.getTerminal();
  }

  // For example, a DO slice with 8 channels on terminal 5 is named "DO8_5". Before init runs, the
  // name is "_0".
  @Override
  public String getDiscoveryName() {
    return this.getDiscoveryBaseName() + "_" + this.getTerminal();
  }
  // The candidate types come only from the stored slice code and channel count. The structure is
  // not consulted, and neither is the label.
  @Override
  public TypeInfo[] getValidDatabaseTypes()
  {
    int numCh = getChannels();
    switch (getTerminalBaseType()){
      case AI2:
        return new TypeInfo[] {BValletoScaIoAi2.TYPE.getTypeInfo()};
      case AI_TEMP4:
        return new TypeInfo[] {BValletoScaIoAi4.TYPE.getTypeInfo()};
      case AO4:
        return new TypeInfo[] {BValletoScaIoAo4.TYPE.getTypeInfo()};
      case AI8:
        return new TypeInfo[] {BValletoScaIoAi8.TYPE.getTypeInfo()};
      case TEMP2_RTD:
        return new TypeInfo[] {BValletoScaIoTemp2.TYPE.getTypeInfo()};
      case AO1:
        return new TypeInfo[] {BValletoScaIoAo1.TYPE.getTypeInfo()};
      case AO8:
        return new TypeInfo[] {BValletoScaIoAo8.TYPE.getTypeInfo()};
      case DO:
        // Every inner branch returns, so control never falls through into the DO_BI case.
        switch (numCh){
          case 2: return new TypeInfo[] {BValletoScaIoDo1.TYPE.getTypeInfo(), BValletoScaIoDo2.TYPE.getTypeInfo()};
          case 4: return new TypeInfo[] {BValletoScaIoDo4.TYPE.getTypeInfo()};
          case 8: return new TypeInfo[] {BValletoScaIoDo8.TYPE.getTypeInfo()};
          case 16: return new TypeInfo[] {BValletoScaIoDo16.TYPE.getTypeInfo()};
          case 32: return new TypeInfo[] {BValletoScaIoDo32.TYPE.getTypeInfo()};
          // A count other than 2, 4, 8, 16 or 32 offers all six DO types and leaves the choice to
          // the user.
          default: return new TypeInfo[] {BValletoScaIoDo1.TYPE.getTypeInfo(), BValletoScaIoDo2.TYPE.getTypeInfo(), BValletoScaIoDo4.TYPE.getTypeInfo(), BValletoScaIoDo8.TYPE.getTypeInfo(), BValletoScaIoDo16.TYPE.getTypeInfo(), BValletoScaIoDo32.TYPE.getTypeInfo()};
        }
      case DO_BI:
        return new TypeInfo[] {BValletoScaIoDo4.TYPE.getTypeInfo()};
      case DI:
        switch (numCh){
          // As for DO, two channels offer both Di1 and Di2, and an unlisted count offers all six
          // DI types.
          case 2: return new TypeInfo[] {BValletoScaIoDi1.TYPE.getTypeInfo(), BValletoScaIoDi2.TYPE.getTypeInfo()};
          case 4: return new TypeInfo[] {BValletoScaIoDi4.TYPE.getTypeInfo()};
          case 8: return new TypeInfo[] {BValletoScaIoDi8.TYPE.getTypeInfo()};
          case 16: return new TypeInfo[] {BValletoScaIoDi16.TYPE.getTypeInfo()};
          case 32: return new TypeInfo[] {BValletoScaIoDi32.TYPE.getTypeInfo()};
          default:
            return new TypeInfo[] {BValletoScaIoDi1.TYPE.getTypeInfo(), BValletoScaIoDi2.TYPE.getTypeInfo(),BValletoScaIoDi4.TYPE.getTypeInfo(), BValletoScaIoDi8.TYPE.getTypeInfo(), BValletoScaIoDi16.TYPE.getTypeInfo(), BValletoScaIoDi32.TYPE.getTypeInfo()};
        }
      case S0:
        return new TypeInfo[] {BValletoScaIoDi8S0.TYPE.getTypeInfo()};
      case AO4_ECO:
        return new TypeInfo[] {BValletoScaIoAo4EcoVolt.TYPE.getTypeInfo(), BValletoScaIoAo4EcoAmp.TYPE.getTypeInfo()};
      case AI4_ECO:
        return new TypeInfo[] {BValletoScaIoAi4EcoVolt.TYPE.getTypeInfo(), BValletoScaIoAi4EcoAmp.TYPE.getTypeInfo(), BValletoScaIoAi4EcoTemp.TYPE.getTypeInfo(), BValletoScaIoAi4EcoOhm.TYPE.getTypeInfo()};
      case AO2_U_BP:
        return new TypeInfo[] {BValletoScaIoAo2.TYPE.getTypeInfo()};
      case DALI:
        return new TypeInfo[] {BValletoScaIoDali.TYPE.getTypeInfo()};
      case DALI2:
        return new TypeInfo[] {BValletoScaIoDali2.TYPE.getTypeInfo()};  
      case DALI_MM:
        return new TypeInfo[] {BValletoScaIoDaliMm.TYPE.getTypeInfo()};
      case MBUS:
        return new TypeInfo[] {BValletoScaIoMBus.TYPE.getTypeInfo()};
      case MPBUS:
        return new TypeInfo[] {BValletoScaIoMpBus.TYPE.getTypeInfo()};
      // Both types are offered regardless of the ".0" structure check that init used to pick the
      // label.
      case RBT_BKT:
        return new TypeInfo[] {BValletoScaIoRbt.TYPE.getTypeInfo(), BValletoScaIoBkt.TYPE.getTypeInfo()};
      case RS_UNI:
        return new TypeInfo[] {BValletoScaIoRsUni.TYPE.getTypeInfo()};   
      case RS_ECO:
        return new TypeInfo[] {BValletoScaIoRsEco.TYPE.getTypeInfo()};
      // An unrecognised code offers every imported device type except BValletoScaIoDevice, so the
      // user can still pick one by hand.
      default:
        return new TypeInfo[] {
          BValletoScaIoDi1.TYPE.getTypeInfo(),
          BValletoScaIoDi2.TYPE.getTypeInfo(),
          BValletoScaIoDi4.TYPE.getTypeInfo(),
          BValletoScaIoDi8.TYPE.getTypeInfo(),
          BValletoScaIoDi16.TYPE.getTypeInfo(),
          BValletoScaIoDi32.TYPE.getTypeInfo(),
          BValletoScaIoDo1.TYPE.getTypeInfo(),
          BValletoScaIoDo2.TYPE.getTypeInfo(),
          BValletoScaIoDo4.TYPE.getTypeInfo(),
          BValletoScaIoDo8.TYPE.getTypeInfo(),
          BValletoScaIoDo16.TYPE.getTypeInfo(),
          BValletoScaIoDo32.TYPE.getTypeInfo(),
          BValletoScaIoAi2.TYPE.getTypeInfo(),
          BValletoScaIoTemp2.TYPE.getTypeInfo(),
          BValletoScaIoAi4.TYPE.getTypeInfo(),
          BValletoScaIoAi4EcoVolt.TYPE.getTypeInfo(),
          BValletoScaIoAi4EcoAmp.TYPE.getTypeInfo(),
          BValletoScaIoAi4EcoTemp.TYPE.getTypeInfo(),
          BValletoScaIoAi4EcoOhm.TYPE.getTypeInfo(),
          BValletoScaIoAi8.TYPE.getTypeInfo(),
          BValletoScaIoAo1.TYPE.getTypeInfo(),
          BValletoScaIoAo2.TYPE.getTypeInfo(),
          BValletoScaIoAo4.TYPE.getTypeInfo(),
          BValletoScaIoAo4EcoVolt.TYPE.getTypeInfo(),
          BValletoScaIoAo4EcoAmp.TYPE.getTypeInfo(),
          BValletoScaIoAo8.TYPE.getTypeInfo(),
          BValletoScaIoDi8S0.TYPE.getTypeInfo(),
          BValletoScaIoDali.TYPE.getTypeInfo(),
          BValletoScaIoDaliMm.TYPE.getTypeInfo(),
          BValletoScaIoDali2.TYPE.getTypeInfo(),
          BValletoScaIoMBus.TYPE.getTypeInfo(),
          BValletoScaIoMpBus.TYPE.getTypeInfo(),
          BValletoScaIoRsUni.TYPE.getTypeInfo(),
          BValletoScaIoRsEco.TYPE.getTypeInfo(),
          BValletoScaIoRbt.TYPE.getTypeInfo(),
          BValletoScaIoBkt.TYPE.getTypeInfo()
        };
    }
  }
}
