/*
 * Niagara struct that carries one MP-bus communication job: the job kind in mask, the target
 * devices in deviceNames, the request as address, command code, parameter blob and expected answer
 * length, and the progress of a chained or repeated job as step, step count and pass count. It
 * also holds the series number a replaced device is checked against. Each field is a frozen
 * property read and written only through its getter and setter, and the setters pass no context.
 * Names in deviceNames each end with ';', so one device is "A;" and two are "A;B;".
 */
package com.valleto.scamp.network;

import javax.baja.sys.BBlob;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Arguments of an MP-bus communication job (startCommJob). The network keeps the object it gets as
 * the state of the running job and changes address, command and step in place.
 */
  public class BScaMpJobParams
    extends BStruct
  {

////////////////////////////////////////////////////////////////
// property: mask
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Job kind: one mask bit per job (1 state, 2 info, 4 malfunction, 8 configuration, 32/64
   * address, 128 designation, 256 command, 2048 discover, 4096 invoke, 8192 poll).
   */
  public static final Property mask = newProperty(0, 0,null);

  /**
   * Get the {@code mask} property.
   * @see #mask
   */
  public int getMask() { return getInt(mask); }

  /**
   * Set the {@code mask} property.
   * @see #mask
   */
  public void setMask(int v) { setInt(mask, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: deviceNames
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Names of the devices the job runs on, each followed by ';', e.g. "A;B;".
   */
  public static final Property deviceNames = newProperty(0, "",null);

  /**
   * Get the {@code deviceNames} property.
   * @see #deviceNames
   */
  public String getDeviceNames() { return getString(deviceNames); }

  /**
   * Set the {@code deviceNames} property.
   * @see #deviceNames
   */
  public void setDeviceNames(String v) { setString(deviceNames, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: mpAddress
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * MP address the request goes to (0 to 16, 18 for set address).
   */
  public static final Property mpAddress = newProperty(0, 0,null);

  /**
   * Get the {@code mpAddress} property.
   * @see #mpAddress
   */
  public int getMpAddress() { return getInt(mpAddress); }

  /**
   * Set the {@code mpAddress} property.
   * @see #mpAddress
   */
  public void setMpAddress(int v) { setInt(mpAddress, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: mpCc
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Command code of the request.
   */
  public static final Property mpCc = newProperty(0, 0,null);

  /**
   * Get the {@code mpCc} property.
   * @see #mpCc
   */
  public int getMpCc() { return getInt(mpCc); }

  /**
   * Set the {@code mpCc} property.
   * @see #mpCc
   */
  public void setMpCc(int v) { setInt(mpCc, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: mpParams
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Parameter bytes of the request.
   */
  public static final Property mpParams = newProperty(0, BBlob.make(new byte[0]),null);

  /**
   * Get the {@code mpParams} property.
   * @see #mpParams
   */
  public BBlob getMpParams() { return (BBlob)get(mpParams); }

  /**
   * Set the {@code mpParams} property.
   * @see #mpParams
   */
  public void setMpParams(BBlob v) { set(mpParams, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: mpAnslen
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Number of answer data bytes expected.
   */
  public static final Property mpAnslen = newProperty(0, 0,null);

  /**
   * Get the {@code mpAnslen} property.
   * @see #mpAnslen
   */
  public int getMpAnslen() { return getInt(mpAnslen); }

  /**
   * Set the {@code mpAnslen} property.
   * @see #mpAnslen
   */
  public void setMpAnslen(int v) { setInt(mpAnslen, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: mpStep
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Step of a chained job, shown in the device hint.
   */
  public static final Property mpStep = newProperty(0, 1,null);

  /**
   * Get the {@code mpStep} property.
   * @see #mpStep
   */
  public int getMpStep() { return getInt(mpStep); }

  /**
   * Set the {@code mpStep} property.
   * @see #mpStep
   */
  public void setMpStep(int v) { setInt(mpStep, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: mpStepMax
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Number of steps of a chained job, shown in the device hint.
   */
  public static final Property mpStepMax = newProperty(0, 1,null);

  /**
   * Get the {@code mpStepMax} property.
   * @see #mpStepMax
   */
  public int getMpStepMax() { return getInt(mpStepMax); }

  /**
   * Set the {@code mpStepMax} property.
   * @see #mpStepMax
   */
  public void setMpStepMax(int v) { setInt(mpStepMax, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: mpCount
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Further passes of a repeated request.
   */
  public static final Property mpCount = newProperty(0, 0,null);

  /**
   * Get the {@code mpCount} property.
   * @see #mpCount
   */
  public int getMpCount() { return getInt(mpCount); }

  /**
   * Set the {@code mpCount} property.
   * @see #mpCount
   */
  public void setMpCount(int v) { setInt(mpCount, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// property: mpSeriesNo
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  /**
   * Series number a replaced device must answer with; the default only checks the new address.
   */
  public static final Property mpSeriesNo = newProperty(0, "00000-00000-000-000",null);

  /**
   * Get the {@code mpSeriesNo} property.
   * @see #mpSeriesNo
   */
  public String getMpSeriesNo() { return getString(mpSeriesNo); }

  /**
   * Set the {@code mpSeriesNo} property.
   * @see #mpSeriesNo
   */
  public void setMpSeriesNo(String v) { setString(mpSeriesNo, v, null); }

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  /**
   * Loads the Niagara type that getType reports, which carries the property list above; a fresh
   * instance starts with mask 0, empty deviceNames, address 0, command 0, an empty parameter blob,
   * no expected answer bytes, mpStep and mpStepMax both 1 so a single request shows as step 1 of
   * 1, and mpCount 0, so no further pass.
   */
  public static final Type TYPE = Sys.loadType(BScaMpJobParams.class);
}
