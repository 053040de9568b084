/*
 * Describes one point found during discovery and turns it into a Niagara control point. init fills
 * the leaf's properties from a BValletoEnOceanEvcPoint and picks the status value kind from the
 * type mask. getValidDatabaseTypes turns that same mask into the point types the user may create.
 * updateTarget then builds a fresh BValletoEnOceanEvcProxyExt from the leaf's properties and sets
 * the point's facets, and isExisting matches existing points by offset and size. Until init runs,
 * the leaf holds only its property defaults.
 */
package com.valleto.valletoEnOceanEvc.point;

import com.tridium.ndriver.discover.BNPointDiscoveryLeaf;

import java.util.StringTokenizer;

import javax.baja.control.BBooleanPoint;
import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericPoint;
import javax.baja.control.BNumericWritable;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.registry.TypeInfo;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@NiagaraProperties
(
    {
        @NiagaraProperty(name = "discoveryName",
                         type = "String",
                         defaultValue = "",
                         flags = 1,
                         facets = {
                             @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT")
                         }), 
        @NiagaraProperty(name = "statusValue", 
                type = "BStatusValue", 
                defaultValue = "new BStatusNumeric()",
                flags = 1),
        @NiagaraProperty(name = "typeInfos", type = "int", defaultValue = "15", flags = 1),
        @NiagaraProperty(name = "address", 
                         type = "int", 
                         defaultValue = "0",
                         facets = {
                             @Facet(name = "BFacets.RADIX", value = "16"),
                             @Facet(name = "BFacets.MIN", value = "0x00" ), 
                             @Facet(name = "BFacets.MAX", value = "0x40" )
                         }),
        @NiagaraProperty(name = "deviceType", type = "int", defaultValue = "0", flags = 1),
        @NiagaraProperty(name = "facets", 
                         type = "BFacets", 
                         defaultValue = "BFacets.DEFAULT",
                         flags = 1,
                         facets = {
                             @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_UNSEEN")
                         }),
        @NiagaraProperty(name = "offset", 
                         type = "int", 
                         defaultValue = "0",
                         facets = {
                                 @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_READONLY")
                             }),
        @NiagaraProperty(name = "size", 
                         type = "int", 
                         defaultValue = "0",
                         facets = {
                                 @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_READONLY")
                             }),
        @NiagaraProperty(name = "rangeMin", type = "int", defaultValue = "0"),
        @NiagaraProperty(name = "rangeMax", type = "int", defaultValue = "0"),
        @NiagaraProperty(name = "scaleMin", type = "float", defaultValue = "0"),
        @NiagaraProperty(name = "scaleMax", type = "float", defaultValue = "0"),
        @NiagaraProperty(name = "unit", type = "String", defaultValue = "", flags = 1),
        @NiagaraProperty(name = "enumType", type = "int", defaultValue = "0", flags = 1),
        @NiagaraProperty(name = "enumConvertion", type = "String", defaultValue = "", flags = 1)
    }
)

/*
 * Discovery Objekt
 */
public class BValletoEnOceanEvcPointDiscoveryLeaf extends BNPointDiscoveryLeaf {

    // Single-bit flags for the typeInfos mask, one per point kind: BP for BBooleanPoint, BW for
    // BBooleanWritable, NP for BNumericPoint, NW for BNumericWritable, EP for BEnumPoint and EW
    // for BEnumWritable. init counts a value as a choice of status kind only when it equals one
    // flag exactly.
    public static final int BP_TYPE = 1;
    public static final int BW_TYPE = 2;
    public static final int NP_TYPE = 4;
    public static final int NW_TYPE = 8;
    public static final int EP_TYPE = 16;
    public static final int EW_TYPE = 32;

    // Number of low mask bits that getValidDatabaseTypes counts, matching the six flags above; a
    // bit worth 64 or more is ignored.
    public static final int MAX_TYPE = 6;
    // Labels for true and false; updateTarget overwrites them from the boolean conversion string
    // when enumType is 2.
    public String[] booleanFacets = {"true", "false"};

    /* 
    This property have to be initialized to the name return by the getDiscoveryName method of you abstract network/device objet 
    */
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  public static final Property discoveryName = newProperty(1, "", BFacets.make("Mgr","ed"));

  /**
   * Get the discoveryName property.
   */
  public String getDiscoveryName()
  {
    return getString(discoveryName);
  }

  /**
   * Set the discoveryName property.
   *
   */
  public void setDiscoveryName(String v)
  {
    setString(discoveryName, v, null);
  }


    // The numeric default stays in place unless init is given a single-bit mask, so a combined
    // mask such as 15 keeps a numeric status value.
    public static final Property statusValue = newProperty(1, new BStatusNumeric(), null);

  public BStatusValue getStatusValue()
  {
    return (BStatusValue)get(statusValue);
  }

  public void setStatusValue(BStatusValue v)
  {
    set(statusValue, v, null);
  }

    // The default 15 is 1+2+4+8, that is BP, BW, NP and NW: the boolean and numeric point and
    // writable types.
    public static final Property typeInfos = newProperty(1, 15, null);
    
  public int getTypeInfos()
  {
    return getInt(typeInfos);
  }

  public void setTypeInfos(int v)
  {
    setInt(typeInfos, v, null);
  }


    // Facets show the address in hexadecimal and limit it to 0 through 64 (0x40).
    public static final Property address = newProperty(0, 0,
            BFacets.make(BFacets.make(BFacets.make("radix", 16), BFacets.make("min", 0)), BFacets.make("max", 64)));
    
  public int getAddress()
  {
    return getInt(address);
  }

  public void setAddress(int v)
  {
    setInt(address, v, null);
  }

    public static final Property deviceType = newProperty(1, 0, null);
    
  public int getDeviceType()
  {
    return getInt(deviceType);
  }

  public void setDeviceType(int v)
  {
    setInt(deviceType, v, null);
  }

    // Base facets for the created point; updateTarget either adds units to these or uses them
    // unchanged.
    public static final Property facets = newProperty(1, BFacets.DEFAULT, BFacets.make("Mgr", "un"));
    
  public BFacets getFacets()
  {
    return (BFacets)get(facets);
  }

  public void setFacets(BFacets v)
  {
    set(facets, v, null);
  }

    // Together with size, the only values isExisting compares, so two leaves with equal offset and
    // size match the same point.
    public static final Property offset = newProperty(0, 0, BFacets.make("Mgr", "ed.ro"));
    
  public int getOffset()
  {
    return getInt(offset);
  }

  public void setOffset(int v)
  {
    setInt(offset, v, null);
  }

    public static final Property size = newProperty(0, 0, BFacets.make("Mgr", "ed.ro"));
    
  public int getSize()
  {
    return getInt(size);
  }

  public void setSize(int v)
  {
    setInt(size, v, null);
  }

    public static final Property rangeMin = newProperty(0, 0, null);
    
  public int getRangeMin()
  {
    return getInt(rangeMin);
  }

  public void setRangeMin(int v)
  {
    setInt(rangeMin, v, null);
  }

    public static final Property rangeMax = newProperty(0, 0, null);
    
  public int getRangeMax()
  {
    return getInt(rangeMax);
  }

  public void setRangeMax(int v)
  {
    setInt(rangeMax, v, null);
  }

    public static final Property scaleMin = newProperty(0, 0, null);
    
  public float getScaleMin()
  {
    return getFloat(scaleMin);
  }

  public void setScaleMin(float v)
  {
    setFloat(scaleMin, v, null);
  }

    public static final Property scaleMax = newProperty(0, 0, null);
    
  public float getScaleMax()
  {
    return getFloat(scaleMax);
  }

  public void setScaleMax(float v)
  {
    setFloat(scaleMax, v, null);
  }

    public static final Property unit = newProperty(1, "", null);
    
  public String getUnit()
  {
    return getString(unit);
  }

  public void setUnit(String v)
  {
    setString(unit, v, null);
  }

    public static final Property enumType = newProperty(1, 0, null);
    
  public int getEnumType()
  {
    return getInt(enumType);
  }

  public void setEnumType(int v)
  {
    setInt(enumType, v, null);
  }

    public static final Property enumConvertion = newProperty(1, "", null);
    
  public String getEnumConvertion()
  {
    return getString(enumConvertion);
  }

  public void setEnumConvertion(String v)
  {
    setString(enumConvertion, v, null);
  }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcPointDiscoveryLeaf.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    public void init(int types, int address, int devType, String discoveryName, BValletoEnOceanEvcPoint attr) {
        setAddress(address);
        setTypeInfos(types);
        
        // Exact comparison, not a bit test: a mask with several bits, such as 15, matches no
        // branch and leaves the current status value as it is.
        if(types == BP_TYPE || types == BW_TYPE) {
            setStatusValue(new BStatusBoolean());
        }
        else if(types == NP_TYPE || types == NW_TYPE) {
            setStatusValue(new BStatusNumeric());
        }
        else if(types == EP_TYPE || types == EW_TYPE) {
            setStatusValue(new BStatusEnum());
        }
        
        setDeviceType(devType);
        setDiscoveryName(discoveryName);
        // The remaining fields are copied from attr as they are; a null attr throws here, after
        // address, mask, status value, device type and name have already been set.
        setOffset(attr.getOffset());
        setSize(attr.getSize());
        setRangeMax(attr.getRangeMax());
        setRangeMin(attr.getRangeMin());
        setScaleMax(attr.getScaleMax());
        setScaleMin(attr.getScaleMin());
        setUnit(attr.getUnit());
        setEnumType(attr.getEnumType());
        
        // 0 picks the value conversion, 1 the range conversion and 2 the boolean one; any other
        // enumType leaves enumConvertion as it was.
        switch(attr.getEnumType()) {
        case 0:
            setEnumConvertion(attr.getEnumValueConvertion());
            break;
        case 1:
            setEnumConvertion(attr.getEnumRangeConvertion());
            break;
        case 2:
            setEnumConvertion(attr.getEnumBooleanConvertion());
            break;
        }
        
    }
    
    // Splits the string on '/' and ';' into name/value pairs. A pair whose value is exactly "0"
    // supplies the false label (index 1); any other value supplies the true label (index 0). For
    // "Off/0;On/1" the tokens Off, 0, On, 1 give {"On", "Off"}. A later pair overwrites an earlier
    // one for the same slot, a trailing unpaired token is dropped, and a slot that no pair fills
    // stays null.
    public String[] getBooleanFacets(String EnumConvertion) {
        StringTokenizer tokenizer = new StringTokenizer(EnumConvertion, "/;");
        int index = 0;
        String[] parts = new String[2];
        String[] booleanNames = new String[2];
        
        while(tokenizer.hasMoreElements()) {
            // index alternates between 0 and 1, so parts[0] holds the name and parts[1] holds its
            // value.
            parts[index] = tokenizer.nextToken();
            if(index==1) {
                if(parts[1].equals("0")) {
                    booleanNames[1] = parts[0];
                } else {
                    booleanNames[0] = parts[0];
                }
                index=0;
            } else {
                index++;
            }
        }
        return booleanNames;
    }

    @Override
    public TypeInfo[] getValidDatabaseTypes()
    {
        int typeMask = getTypeInfos();
        TypeInfo[] infos;
        int numTypes = 0;
        // Counts the set bits among the six low ones so the array is sized exactly; the default
        // mask 15 gives four entries.
        for (int info = 0; info < MAX_TYPE; info++){
            if((typeMask &(1 << info)) != 0)
                numTypes++;
        }
        
        if (numTypes > 0){
            infos = new TypeInfo[numTypes];
            int idx = 0;
            // The fill order is fixed whatever the bit order: boolean writable, boolean point,
            // numeric writable, numeric point, enum point, enum writable. Mask 15 yields
            // BBooleanWritable, BBooleanPoint, BNumericWritable, BNumericPoint.
            if((typeMask & BW_TYPE) != 0)
                infos[idx++] = BBooleanWritable.TYPE.getTypeInfo();
            if((typeMask & BP_TYPE) != 0)
                infos[idx++] = BBooleanPoint.TYPE.getTypeInfo();
            if((typeMask & NW_TYPE) != 0)
                infos[idx++] = BNumericWritable.TYPE.getTypeInfo();
            if((typeMask & NP_TYPE) != 0)
                infos[idx++] = BNumericPoint.TYPE.getTypeInfo();
            if((typeMask & EP_TYPE) != 0)
                infos[idx++] = BEnumPoint.TYPE.getTypeInfo();
            if((typeMask & EW_TYPE) != 0)
                infos[idx++] = BEnumWritable.TYPE.getTypeInfo();
            
        }
        else{
            // A mask with none of the six bits set offers all six types, numeric ones first.
            infos = new TypeInfo[6];
            infos[0] = BNumericWritable.TYPE.getTypeInfo();
            infos[1] = BNumericPoint.TYPE.getTypeInfo();
            infos[2] = BBooleanWritable.TYPE.getTypeInfo();
            infos[3] = BBooleanPoint.TYPE.getTypeInfo();
            infos[4] = BEnumPoint.TYPE.getTypeInfo();
            infos[5] = BEnumWritable.TYPE.getTypeInfo();
        }
        
        return infos;
    }
    

    public void updateTarget(BComponent target) {
        // update the points's proxyExt with the comparative discovery one
        BControlPoint cp = (BControlPoint)target;
        // A new extension is built on every call, so it carries only the values copied below.
        BValletoEnOceanEvcProxyExt pext = new  BValletoEnOceanEvcProxyExt();

        pext.setDescription(getDiscoveryName());
        pext.setOffset(getOffset());
        pext.setSize(getSize());
        pext.setScaleMax(getScaleMax());
        pext.setScaleMin(getScaleMin());
        pext.setRangeMax(getRangeMax());
        pext.setRangeMin( getRangeMin());
        pext.setEnumType(getEnumType());
        // An enumType of 2 keeps its conversion string off the extension; that string is used only
        // for the point's boolean facets below.
        if (getEnumType() < 2) {
            pext.setEnumConvertion(this.getEnumConvertion());
        }
        // Only this base leaf copies the gateway address and device type onto the extension.
        pext.setGatewayAddress(getAddress());
        pext.setDeviceType(getDeviceType());
        
        // Unit codes are tested before enumType, so a leaf with a known unit gets unit facets even
        // when enumType is 2, and the units are added to the leaf's own facets. An unknown or
        // empty unit falls through to boolean facets when enumType is 2, and to the plain facets
        // otherwise.
        if (getUnit().equals("C"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("celsius")));
        else if (getUnit().equals("F"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("fahrenheit")));
        else if (getUnit().equals("K"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("kelvin")));
        else if (getUnit().equals("lx"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("lux")));
        else if (getUnit().equals("klx"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("kilolux")));
        else if (getUnit().equals("%"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("percent")));
        else if (getUnit().equals("V"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("volt")));
        else if (getUnit().equals("hPa"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("hectopascal")));
        else if (getUnit().equals("ppm"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("parts per million")));
        else if (getUnit().equals("ppb"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("parts per billion")));
        else if (getUnit().equals("deg"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("degrees angular")));
        else if (getUnit().equals("min"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("minute")));
        else if (getUnit().equals("s"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("second")));
        else if (getUnit().equals("mps"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("meters per second")));
        else if (getUnit().equals("mph"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("miles per hour")));
        else if (getUnit().equals("mig"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("micrograms per cubic meter")));
        else if (getUnit().equals("Wm2"))
            cp.setFacets(BFacets.make(getFacets(), BFacets.UNITS, BUnit.getUnit("watts per square meter")));
        else if (getEnumType() == 2) {
            // This also overwrites the booleanFacets field, so the field holds the labels of the
            // last target updated.
            booleanFacets = getBooleanFacets(this.getEnumConvertion());
            cp.setFacets(BFacets.makeBoolean(booleanFacets[0], booleanFacets[1]));
        }
        else
            cp.setFacets(getFacets());
        cp.setProxyExt(pext);
        // Only the value is copied, not the status flags, and only into a status value of the
        // same kind; a combined type mask keeps the numeric default.
        if (cp.getStatusValue().getType() == getStatusValue().getType())
            cp.getStatusValue().setValueValue(getStatusValue().getValueValue());
    }
    
    // A point matches this leaf only when its extension is a BValletoEnOceanEvcProxyExt and its
    // offset and size are equal to this leaf's. Address and device type are not compared.
    public boolean isExisting(BComponent target) {
        if(!(target instanceof BControlPoint)) {
            return false;
        }
        // return true if the discoveryLeaf corresponding to a point
        BControlPoint cp = (BControlPoint)target;
        if(!(cp.getProxyExt() instanceof BValletoEnOceanEvcProxyExt)) {
            return false;
        }
        BValletoEnOceanEvcProxyExt pext = (BValletoEnOceanEvcProxyExt)cp.getProxyExt();
        // A leaf never initialized has offset and size 0, so it matches any extension that also
        // holds 0 and 0.
        return (pext.getOffset()== getOffset() && pext.getSize() == getSize() );
    }
}
