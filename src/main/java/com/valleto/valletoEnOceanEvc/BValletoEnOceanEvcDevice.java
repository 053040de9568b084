/*
 * Describes one device of the driver and builds its point templates from the bundled EEP profile
 * file. The device stores the gateway address, EnOcean id, chosen profile, signal strength, record
 * flag and point extension as properties. doParseXml splits the chosen profile's tag into three
 * numbers and walks eep.xml with XParser until it finds the rorg, func and type elements that
 * match them. It then builds one point for each value, enum or boolean element it finds, and adds
 * each one to xmlReadPoints once the point is complete. The public fields dir, pointType and the
 * three profile bytes hold the parse state and its results.
 */
package com.valleto.valletoEnOceanEvc;

import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcPoint;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcPointDeviceExt;
import com.valleto.valletoEnOceanEvc.point.BValletoEnOceanEvcProfilesEnum;
import com.valleto.valletoEnOceanEvc.utils.ValletoEnOceanEvcUtils;
import com.tridium.ndriver.BNDevice;

import java.io.ByteArrayInputStream;
import java.util.logging.Logger;

import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.util.Array;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;
import javax.baja.xml.XParser;

/**
 * This is the main component of the driver. It's putted in the navigation panel as a device.
 *
 */

//@formatter:off
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

@NiagaraProperties({
  // The hex radix and the 0x00 to 0x40 bounds are editor facets on the gateway address and only
  // limit what the property sheet accepts.
  @NiagaraProperty(
    name = "gatewayAddress",
    type = "int",
    defaultValue = "0",
    flags = 65,
    facets = {
      @Facet(name = "BFacets.RADIX", value = "16"),
      @Facet(name = "BFacets.MIN", value = "0x00"),
      @Facet(name = "BFacets.MAX", value = "0x40"),
      @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_READONLY")
    }
  ),
  @NiagaraProperty(
    name = "enOceanId",
    type = "String",
    defaultValue = "00:00:00:00",
    flags = 64,
    facets = {
      @Facet(name = "BFacets.FIELD_WIDTH", value = "11"),
      @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT")
    }
  ),
  @NiagaraProperty(
    name = "availableProfiles",
    type = "BValletoEnOceanEvcProfilesEnum",
    defaultValue = "BValletoEnOceanEvcProfilesEnum.make(0)",
    facets = {
      @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_UNSEEN")
    }
  ),
  @NiagaraProperty(
    name = "signalStrength",
    type = "int",
    defaultValue = "0",
    flags = 3,
    facets = {
      @Facet(name = "BFacets.UNITS", value = "BUnit.make(\"dbm\", BDimension.DEFAULT)"),
      @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_READONLY")
    }
  ),
  @NiagaraProperty(
    name = "recordId",
    type = "boolean",
    defaultValue = "false",
    flags = 64,
    facets = {
      @Facet(name = "SfUtil.KEY_MGR", value = "SfUtil.MGR_EDIT_UNSEEN")
    }
  ),
  @NiagaraProperty(
    name = "points",
    type = "BValletoEnOceanEvcPointDeviceExt",
    defaultValue = "new BValletoEnOceanEvcPointDeviceExt()"
  )
})
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
//@formatter:on
public class BValletoEnOceanEvcDevice extends BNDevice {

  // Used only by doParseXml, always at fine level, so a failed or cancelled parse is silent unless
  // that level is enabled.
  private static final Logger logger = Logger.getLogger("valletoEnOceanEvc");

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Slot for the {@code gatewayAddress} property.
   * @see #getGatewayAddress
   * @see #setGatewayAddress
   */
  public static final Property gatewayAddress = newProperty(65,
      0,
      BFacets.make(BFacets.make(BFacets.make(BFacets.make("radix", 16),
          BFacets.make("min", 0x00)), BFacets.make("max", 0x40)),
          BFacets.make("Mgr", "ed.ro")));

  /**
   * Get the {@code gatewayAddress} property.
   * @see #gatewayAddress
   */
  public int getGatewayAddress() {
    return getInt(gatewayAddress);
  }

  /**
   * Set the {@code gatewayAddress} property.
   * @see #gatewayAddress
   */
  public void setGatewayAddress(int v) {
    setInt(gatewayAddress, v, null);
  }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public static final Property enOceanId = newProperty(64, "00:00:00:00",
      BFacets.make(BFacets.make("fieldWidth", 11),
          BFacets.make("Mgr", "ed")));

  public String getEnOceanId() {
    return getString(enOceanId);
  }

  public void setEnOceanId(String v) {
    setString(enOceanId, v, null);
  }

  // The tag of this enum is what doParseXml turns into the rorg, func and type numbers it searches
  // for in eep.xml.
  public static final Property availableProfiles = newProperty(0,
      BValletoEnOceanEvcProfilesEnum.make(0), BFacets.make("Mgr", "ed.un"));

  public BValletoEnOceanEvcProfilesEnum getAvailableProfiles() {
    return (BValletoEnOceanEvcProfilesEnum) get(availableProfiles);
  }

  public void setAvailableProfiles(BValletoEnOceanEvcProfilesEnum v) {
    set(availableProfiles, v, null);
  }

  public static final Property signalStrength = newProperty(3,
      0,
      BFacets.make(BFacets.make("units", BUnit.make("dbm", BDimension.DEFAULT)),
          BFacets.make("Mgr", "ed.ro")));

  public int getSignalStrength() {
    return getInt(signalStrength);
  }

  public void setSignalStrength(int v) {
    setInt(signalStrength, v, null);
  }

  // Turning this flag from true to false makes changed call configOk.
  public static final Property recordId = newProperty(64, false,
      BFacets.make("Mgr", "ed.un"));

  public boolean getRecordId() {
    return getBoolean(recordId);
  }

  public void setRecordId(boolean v) {
    setBoolean(recordId, v, null);
  }

  public static final Property points = newProperty(0, new BValletoEnOceanEvcPointDeviceExt(), null);

  public BValletoEnOceanEvcPointDeviceExt getPoints() {
    return (BValletoEnOceanEvcPointDeviceExt) get(points);
  }

  public void setPoints(BValletoEnOceanEvcPointDeviceExt v) {
    set(points, v, null);
  }

  //region Fields
  public int pointType = 0;
  // Zero-based direction from the current data element: the element's one-based direction
  // attribute minus one, or 0 when the attribute is missing or unreadable.
  public int dir = 0;
  public int orgByte = 0;
  public int funcByte = 0;
  public int typeByte = 0;
  // Filled in parse order, one entry per completed point, and never cleared by doParseXml itself,
  // so clearXmlReadPoints must run between parses.
  final Array<BValletoEnOceanEvcPoint> xmlReadPoints = new Array<BValletoEnOceanEvcPoint>(
      BValletoEnOceanEvcPoint.class);
  // Fixed scratch slots indexed by pointCount; a profile with more than 30 points throws an index
  // exception, which the catch at the end of doParseXml logs, and parsing stops there.
  public final BValletoEnOceanEvcPoint xmlPoint[] = new BValletoEnOceanEvcPoint[30];

  //endregion Fields

  //region Accessors

  public BValletoEnOceanEvcPoint[] getXmlReadPoints() {
    // Returns only the points added so far as an array, without the unused capacity of the backing
    // list.
    return this.xmlReadPoints.trim();
  }

  public void clearXmlReadPoints() {
    this.xmlReadPoints.clear();
  }

  //endregion Accessors

  //region Methods

  public void doParseXml() {
    // comp[0], comp[1] and comp[2] are compared with the rorg, func and type attributes at depths
    // 2, 3 and 4.
    int[] comp = ValletoEnOceanEvcUtils.stringToNumeric(getAvailableProfiles().getTag(), 3);

    // A zero sum is taken to mean that no profile is selected, so the file is never opened.
    if (comp[0] + comp[1] + comp[2] == 0) {
      logger.fine("XML parsing canceles, no profile choosen");
      return;
    }

    int lockDepth = 0;
    boolean matchOrg = false;
    boolean matchFunc = false;
    boolean matchType = false;
    int pointCount = 0;
    try {
      // Any failure to resolve, read or parse the module file falls through to the catch at the
      // end and is only logged.
      BIFile file = (BIFile) BOrd.make("module://valletoEnOceanEvc/eep/eep.xml").get();
      byte[] bytes = file.read();
      /*  Parse */
      XParser parser = XParser.make(new ByteArrayInputStream(bytes));
      while (parser.next() != XParser.EOF) {
        if (parser.depth() == 2) {
          // Attributes are hex text: rorg="0xA5" loses its prefix, becomes "A5", and parses to
          // 165, which matches comp[0] = 165. A mismatch skips the whole depth-2 subtree.
          if (comp[0] == Integer.parseInt(parser.elem().get("rorg").replace("0x", ""), 16)) {
            orgByte = comp[0];
            matchOrg = true;
          } else {
            parser.skip(2);
            matchOrg = false;
          }
        }
        if ((parser.depth() == 3) && matchOrg) {
          if (comp[1] == Integer.parseInt(parser.elem().get("func").replace("0x", ""), 16)) {
            matchFunc = true;
            funcByte = comp[1];
          } else {
            parser.skip(3);
            matchFunc = false;
          }
        }
        // Only reached under a matching func. A match resets pointCount, so points start again at
        // slot 0 for the matched type.
        if ((parser.depth() == 4) && matchFunc) {
          if (comp[2] == Integer.parseInt(parser.elem().get("type").replace("0x", ""), 16)) {
            pointCount = 0;
            matchType = true;
            typeByte = comp[2];
          } else {
            parser.skip(4);
            matchType = false;
          }
        }
        if ((matchFunc && matchType && matchOrg) && parser.elem().name().equals("data")) {
          try {
            // For example, direction="2" gives dir = 1, which later doubles the pointType
            // multipliers.
            this.dir = parser.elem().geti("direction") - 1;
          } catch (Exception ee) {
            this.dir = 0;
          }
        }
        // Point elements sit at depth 6 and their detail elements at depth 7. Only the matched
        // rorg, func and type block gets here.
        if ((matchFunc && matchType && matchOrg) && (parser.depth() > 5)) {
          if (parser.depth() == 6) {
            // lockDepth 1 means a point was opened at an earlier depth-6 element. Reaching the
            // next one closes that point, stores it and moves pointCount to a fresh slot.
            if (lockDepth == 1) {
              parser.next();
              lockDepth = 0;
              this.xmlReadPoints.add(this.xmlPoint[pointCount]);
              pointCount++;
              /* At the end of a data block parsing goes on only if another data block follows */
              if (parser.elem().name().equals("data")) {
                parser.next();
                if (parser.elem().name().equals("data")) {
                  parser.skip(5);
                } else {
                  return;
                }
              }
            }

            if (parser.elem().name().equals("value")) {
              xmlPoint[pointCount] = new BValletoEnOceanEvcPoint();
              // pointType encodes both kind and direction. With dir = 1, a value point gets 8, an
              // enum point gets 32 and a boolean point gets 2.
              this.pointType = (this.dir + 1) * 4;
              lockDepth = 1;
              xmlPoint[pointCount].setUnit(parser.elem().get("unit"));
            } else if (parser.elem().name().equals("enum")) {
              xmlPoint[pointCount] = new BValletoEnOceanEvcPoint();
              this.pointType = (this.dir + 1) * 16;
              lockDepth = 1;
            } else if (parser.elem().name().equals("boolean")) {
              xmlPoint[pointCount] = new BValletoEnOceanEvcPoint();
              this.pointType = (this.dir + 1);
              lockDepth = 1;
            }
            // Only a point opened just above takes the element's attributes.
            if (lockDepth == 1) {
              xmlPoint[pointCount].setPointType(this.pointType);
              xmlPoint[pointCount].setOffset(parser.elem().geti("offset"));
              xmlPoint[pointCount].setSize(parser.elem().geti("size"));
              xmlPoint[pointCount].setDescription(parser.elem().get("description"));
            }
          }

          // Each range item appends "description/start/end;" to the point's string, so several
          // items build up in document order, for example "low/0/10;high/11/20;".
          if (parser.elem().name().equals("rangeitem") && (parser.depth() == 7)) {
            xmlPoint[pointCount].setEnumType(1);
            xmlPoint[pointCount].setEnumRangeConvertion(
                xmlPoint[pointCount].getEnumRangeConvertion()
                    + parser.elem().get("description")
                    + "/"
                    + parser.elem().get("start")
                    + "/"
                    + parser.elem().get("end")
                    + ";");
            parser.next();
          }

          // Discrete enum items append "description/value;" and set enum type 0.
          if (parser.elem().name().equals("item") && (parser.depth() == 7)) {
            xmlPoint[pointCount].setEnumType(0);
            xmlPoint[pointCount].setEnumValueConvertion(
                xmlPoint[pointCount].getEnumValueConvertion()
                    + parser.elem().get("description")
                    + "/"
                    + parser.elem().get("value")
                    + ";");
            parser.next();
          }

          // Boolean items use the same "description/value;" format with enum type 2.
          if (parser.elem().name().equals("bitem") && (parser.depth() == 7)) {
            xmlPoint[pointCount].setEnumType(2);
            xmlPoint[pointCount].setEnumBooleanConvertion(
                xmlPoint[pointCount].getEnumBooleanConvertion()
                    + parser.elem().get("description")
                    + "/"
                    + parser.elem().get("value")
                    + ";");
            parser.next();
          }

          if (parser.elem().name().equals("range") && (parser.depth() == 7)) {
            // The raw range is read as integers, while the scale at depth 7 is read as floats.
            xmlPoint[pointCount].setRangeMin(parser.elem().geti("min"));
            xmlPoint[pointCount].setRangeMax(parser.elem().geti("max"));
            parser.next();
          }

          if (parser.elem().name().equals("scale") && (parser.depth() == 7)) {
            xmlPoint[pointCount].setScaleMin(parser.elem().getf("min"));
            xmlPoint[pointCount].setScaleMax(parser.elem().getf("max"));
            parser.next();
          }
        }
      }
    } catch (Exception e) {
      // The error is logged at fine level only. Points added before the failure stay in
      // xmlReadPoints.
      logger.fine("Error on reading XML file: " + e);
    }
  }
  //endregion Methods

  //region Type

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BValletoEnOceanEvcDevice.class);

  //endregion Type

  //region Override

  @Override
  public Type getNetworkType() {
    return BValletoEnOceanEvcNetwork.TYPE;
  }

  @Override
  public void started() throws Exception {
    // Replaces the ping slot's flags each time the device starts.
    setFlags(ping, 5);
  }

  @Override
  public void doPing() {
    // Reports the ping as successful without contacting the device.
    pingOk();
  }

  public final BValletoEnOceanEvcNetwork getValletoEnOceanEvcNetwork() {
    return (BValletoEnOceanEvcNetwork) getNetwork();
  }

  @Override
  public boolean isParentLegal(BComponent parent) {
    // Devices may sit directly under the network or inside one of its device folders.
    return (parent instanceof BValletoEnOceanEvcNetwork) || (parent instanceof BValletoEnOceanEvcDeviceFolder);
  }

  @Override
  public void changed(Property property, Context context) {
    // Only the recordId property is handled. Setting it to false marks the configuration as ok,
    // and setting it to true does nothing here.
    if (property == recordId) {
      if (!getRecordId()) {
        configOk();
      }
    }
  }

  //endregion Override
}
