/*
 * Carries the settings of one EEP point as plain properties. The EEP parser of a device or a
 * gateway fills them, and the discovery leaves copy the type, description and the rest from the
 * instance they are handed. Every property starts at 0 or "", so an instance the parser never
 * touched describes no point. Each property has a getter and a setter that go through the
 * component's slot storage with a null context.
 */
package com.valleto.valletoEnOceanEvc.point;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One point read from the EEP file by the device's or the gateway's doParseXml. The discovery
 * leaves take their settings from it.
 */
@NiagaraType
@NiagaraProperties
(
    {
        // Every property is created with slot flags 0, so none is read-only, hidden or transient,
        // and each value is saved with the station and can be edited.
        @NiagaraProperty(name = "pointType", type = "int", defaultValue = "0"),
        @NiagaraProperty(name = "offset", type = "int", defaultValue = "0"),
        @NiagaraProperty(name = "size", type = "int", defaultValue = "0"),
        @NiagaraProperty(name = "description", type = "String", defaultValue = ""),
        @NiagaraProperty(name = "unit", type = "String", defaultValue = ""),
        @NiagaraProperty(name = "enumType", type = "int", defaultValue = "0"),
        @NiagaraProperty(name = "rangeMin", type = "int", defaultValue = "0"),
        @NiagaraProperty(name = "rangeMax", type = "int", defaultValue = "0"),
        @NiagaraProperty(name = "scaleMin", type = "float", defaultValue = "0"),
        @NiagaraProperty(name = "scaleMax", type = "float", defaultValue = "0"),
        @NiagaraProperty(name = "enumRangeConvertion", type = "String", defaultValue = ""),
        @NiagaraProperty(name = "enumValueConvertion", type = "String", defaultValue = ""),
        @NiagaraProperty(name = "enumBooleanConvertion", type = "String", defaultValue = "")
    }
)
public class BValletoEnOceanEvcPoint extends BComponent {

    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
  // Point type flags as in BValletoEnOceanEvcPointDiscoveryLeaf: (direction + 1) times 1 for a
  // boolean, 4 for a value and 16 for an enum.
  public static final Property pointType = newProperty(0, 0, null);
  // The flag product lets one int carry both kind and direction: for example, an enum with
  // direction 1 is (1 + 1) * 16 = 32, and a boolean with direction 0 is 1.
  public int getPointType() { return getInt(pointType); }
  public void setPointType(int v) { setInt(pointType, v, null); }

  public static final Property offset = newProperty(0, 0, null);
  // Offset and size are stored as the EEP file gives them, with no check in this class.
  public int getOffset() { return getInt(offset); }
  public void setOffset(int v) { setInt(offset, v, null); }

  public static final Property size = newProperty(0, 0, null);
  public int getSize() { return getInt(size); }
  public void setSize(int v) { setInt(size, v, null); }

  public static final Property description = newProperty(0, "", null);
  // getDescription is the text both discovery extensions pass to a leaf's init.
  public String getDescription() { return getString(description); }
  public void setDescription(String v) { setString(description, v, null); }

  public static final Property unit = newProperty(0, "", null);
  public String getUnit() { return getString(unit); }
  public void setUnit(String v) { setString(unit, v, null); }

  // 0 item, 1 rangeitem, 2 bitem.
  public static final Property enumType = newProperty(0, 0, null);
  public int getEnumType() { return getInt(enumType); }
  public void setEnumType(int v) { setInt(enumType, v, null); }

  // The raw range is kept as ints and the scale as floats, so a scale such as -40.0 to 62.5 fits
  // while the raw limits are whole numbers.
  public static final Property rangeMin = newProperty(0, 0, null);
  public int getRangeMin() { return getInt(rangeMin); }
  public void setRangeMin(int v) { setInt(rangeMin, v, null); }

  public static final Property rangeMax = newProperty(0, 0, null);
  public int getRangeMax() { return getInt(rangeMax); }
  public void setRangeMax(int v) { setInt(rangeMax, v, null); }

  // Both scale ends default to 0f, so a point given no scale has scaleMin equal to scaleMax.
  public static final Property scaleMin = newProperty(0, 0f, null);
  public float getScaleMin() { return getFloat(scaleMin); }
  public void setScaleMin(float v) { setFloat(scaleMin, v, null); }

  public static final Property scaleMax = newProperty(0, 0f, null);
  public float getScaleMax() { return getFloat(scaleMax); }
  public void setScaleMax(float v) { setFloat(scaleMax, v, null); }

  // The three conversions start empty because the parsers append their entries to them.
  public static final Property enumRangeConvertion = newProperty(0, "", null);
  // Each setter replaces the whole string, so a parser that appends must read the string with the
  // getter first and write the joined result back.
  public String getEnumRangeConvertion() { return getString(enumRangeConvertion); }
  public void setEnumRangeConvertion(String v) { setString(enumRangeConvertion, v, null); }

  public static final Property enumValueConvertion = newProperty(0, "", null);
  public String getEnumValueConvertion() { return getString(enumValueConvertion); }
  public void setEnumValueConvertion(String v) { setString(enumValueConvertion, v, null); }

  public static final Property enumBooleanConvertion = newProperty(0, "", null);
  public String getEnumBooleanConvertion() { return getString(enumBooleanConvertion); }
  public void setEnumBooleanConvertion(String v) { setString(enumBooleanConvertion, v, null); }

//////////////////////////////////////////////////////////////////
// Type
//////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcPoint.class);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}
