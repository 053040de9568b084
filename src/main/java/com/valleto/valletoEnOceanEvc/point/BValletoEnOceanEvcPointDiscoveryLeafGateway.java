/*
 * Discovery leaf for points under a gateway: it adds a channel and a fakeDevice value to the base
 * leaf and builds a BValletoEnOceanEvcProxyExtGateway instead. Which of the two init methods runs
 * sets the plain field rockerFlag. The rocker form sets only the mask, channel, name and rocker
 * kind; the data form runs the base init and derives fakeDevice from a folder index. updateTarget
 * branches on that flag, and in rocker mode it reads and may write a channelData slot on the
 * parent gateway, so rocker points on one channel share the kind first recorded there. isExisting
 * matches by channel, offset and size.
 */
package com.valleto.valletoEnOceanEvc.point;

import com.valleto.valletoEnOceanEvc.BValletoEnOceanEvcGateway;
import com.tridium.driver.util.DrUtil;

import javax.baja.control.BControlPoint;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraProperties
(
    {
        // Facets limit the channel to 0 through 127.
        @NiagaraProperty(name = "channel", type = "int", defaultValue = "0",
                            facets = {
                                    @Facet(name = "BFacets.MIN", value = "0" ), 
                                    @Facet(name = "BFacets.MAX", value = "127" )
                                }),
        @NiagaraProperty(name = "fakeDevice", 
                            type = "BValletoEnOceanEvcActAsEnum", 
                            defaultValue = "BValletoEnOceanEvcActAsEnum.make(0)"),
        @NiagaraProperty(name = "rockerType", 
                            type = "int", 
                            defaultValue = "0",
                            flags=5)
    }
)
/*
 * Discovery Objekt
 */
public class BValletoEnOceanEvcPointDiscoveryLeafGateway extends BValletoEnOceanEvcPointDiscoveryLeaf{
    // Not a property; only the two init methods set it. It stays false until one runs, so a leaf
    // that was never initialized takes the data branch in updateTarget.
    public boolean rockerFlag = false;
    
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  public static final Property channel = newProperty(0, 0, BFacets.make(BFacets.make("min",0), BFacets.make("max",127)));

  /**
   * Get the channel property.
   */
  public int getChannel()
  {
    return getInt(channel);
  }

  /**
   * Set the channel property.
   *
   */
  public void setChannel(int v)
  {
    setInt(channel, v, null);
  }


    public static final Property fakeDevice = newProperty(0, BValletoEnOceanEvcActAsEnum.make(0), null);

  public BValletoEnOceanEvcActAsEnum getFakeDevice()
  {
    return (BValletoEnOceanEvcActAsEnum)get(fakeDevice);
  }

  public void setFakeDevice(BValletoEnOceanEvcActAsEnum v)
  {
    set(fakeDevice, v, null);
  }

    public static final Property rockerType = newProperty(5, 0, null);
    
  public int getRockerType()
  {
    return getInt(rockerType);
  }

  public void setRockerType(int v)
  {
    setInt(rockerType, v, null);
  }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcPointDiscoveryLeafGateway.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    public void init(int types, int channel, String discoveryName, int actAsOrdinal) {
        // Skips the base init, so offset, size, scaling, unit and status value keep their
        // defaults; rockerType and fakeDevice both take the same ordinal.
        setTypeInfos(types);
        setChannel(channel);
        setDiscoveryName(discoveryName);
        this.setRockerType(actAsOrdinal);
        this.setFakeDevice(BValletoEnOceanEvcActAsEnum.make(actAsOrdinal));
        rockerFlag = true;
    }
    
    public void init(int types, int channel, int devType, String discoveryName, BValletoEnOceanEvcPoint attr, int folderIndex) {
        // Address is always 0 here, and this class's updateTarget copies neither address nor
        // device type to its extension.
        super.init(types, 0, devType, discoveryName, attr);
        setChannel(channel);
        // The ordinal is folderIndex shifted by 12, unlike the rocker init, which takes the
        // ordinal itself.
        this.setFakeDevice(BValletoEnOceanEvcActAsEnum.make(folderIndex + 12));
        rockerFlag = false;
    }
    
    public void updateTarget(BComponent target) {
        BControlPoint cp = (BControlPoint)target;
        BValletoEnOceanEvcProxyExtGateway pext = new  BValletoEnOceanEvcProxyExtGateway();
        String channelData;
        
        pext.setDescription(getDiscoveryName());
        pext.setChannel(getChannel());
        // The gateway holds one slot per channel, named channelData followed by the channel
        // number, for example channelData3.
        BValletoEnOceanEvcGateway gate = (BValletoEnOceanEvcGateway)DrUtil.getParent(cp, BValletoEnOceanEvcGateway.TYPE);

        // Any exception while reading the slot, including one from a null gateway, leaves
        // channelData empty; the rocker branch treats that as no recorded kind.
        try {
            channelData = gate.get("channelData" + this.getChannel()).toString();
        } catch (Exception e) {
            channelData = "";
        }

        // The rocker branch copies no offset, size, scale or enum settings, and the point keeps
        // the leaf's facets.
        if (rockerFlag) {
            pext.setRockerType(getRockerType());
            pext.setFakeDevice(BValletoEnOceanEvcActAsEnum.make(getRockerType()));
            cp.setFacets(getFacets());

            // The first rocker point on a channel records this leaf's fakeDevice tag on the
            // gateway. Later ones take the kind already stored there, which overrides the rocker
            // type set just above, so all points on a channel agree.
            if(channelData.isEmpty()) {
                gate.set("channelData" + this.getChannel(), BString.make(getFakeDevice().getTag()));
            }
            else {
                pext.setFakeDevice( BValletoEnOceanEvcActAsEnum.make(channelData) );
            }
        } else {
            pext.setOffset(getOffset());
            pext.setSize(getSize());
            pext.setScaleMax(getScaleMax());
            pext.setScaleMin(getScaleMin());
            pext.setRangeMax(getRangeMax());
            pext.setRangeMin( getRangeMin());
            pext.setEnumType(getEnumType());
            cp.setFacets(getFacets());

            // For enumType 0 or 1 the parsed enum range replaces the facets set just above. A
            // matching unit code below then replaces them again with the leaf facets plus units,
            // which drops the range.
            if (getEnumType() < 2) {
                pext.setEnumConvertion(this.getEnumConvertion());
                BValletoEnOceanEvcProxyExt.EnumItem eItem = new BValletoEnOceanEvcProxyExt.EnumItem();
                eItem.parseEnumString(this.getEnumConvertion(), this.getEnumType());
                cp.setFacets( BFacets.makeEnum(eItem.getEnumRange()) );
            }
            // This is the folder-based kind chosen in init, not a value read from the channel
            // slot.
            pext.setFakeDevice(getFakeDevice());

            // Writing "C".equals(...) means a null unit simply fails each test; the codes and
            // their order match the base class.
            if ("C".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("celsius")));
            }
            else if ("F".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("fahrenheit")));
            }
            else if ("K".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("kelvin")));
            }
            else if ("lx".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("lux")));
            }
            else if ("klx".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("kilolux")));
            }
            else if ("%".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("percent")));
            }
            else if ("V".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("volt")));
            }
            else if ("hPa".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("hectopascal")));
            }
            else if ("ppm".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("parts per million")));
            }
            else if ("ppb".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("parts per billion")));
            }
            else if ("deg".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("degrees angular")));
            }
            else if ("min".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("minute")));
            }
            else if ("s".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("second")));
            }
            else if ("mps".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("meters per second")));
            }
            else if ("mph".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("miles per hour")));
            }
            else if ("mig".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("micrograms per cubic meter")));
            }
            else if ("Wm2".equals(getUnit())) {
                cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("watts per square meter")));
            }
            else if (getEnumType() == 2) {
                booleanFacets = super.getBooleanFacets(this.getEnumConvertion());
                cp.setFacets(BFacets.makeBoolean(booleanFacets[0], booleanFacets[1]));
            }
            
        }
        // Unlike the base class, no status value is copied onto the point.
        cp.setProxyExt(pext);
    }
    
  // Matches on channel, offset and size. Rocker leaves keep offset and size at 0, so they match
  // any gateway point on their channel whose extension also holds 0 and 0.
  public boolean isExisting(BComponent target)
  {
    if(!(target instanceof BControlPoint)) {
        return false;
    }
    BControlPoint cp = (BControlPoint)target;
    if(!(cp.getProxyExt() instanceof BValletoEnOceanEvcProxyExtGateway)) {
      return false;
    }
    BValletoEnOceanEvcProxyExtGateway pext = (BValletoEnOceanEvcProxyExtGateway)cp.getProxyExt();
    return (pext.getChannel() == getChannel() && pext.getOffset()== getOffset() && pext.getSize() == getSize() );
  }
}
