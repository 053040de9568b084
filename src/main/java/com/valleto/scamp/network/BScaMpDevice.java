package com.valleto.scamp.network;

import com.valleto.scamp.BScaMpExtEvents;
import com.valleto.scamp.BScaMpNetwork;
import com.valleto.scamp.enums.BScaMpAddressEnum;
import com.valleto.scamp.enums.BScaMpBuiltinEnum;
import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.enums.BScaMpDevcatEnum;
import com.valleto.scamp.enums.BScaMpDevfamEnum;
import com.valleto.scamp.enums.BScaMpForcedEnum;
import com.valleto.scamp.enums.BScaMpProfileEnum;
import com.valleto.scamp.enums.BScaMpSpecialFuncEnum;
import com.valleto.scamp.enums.BScaMpStateValEnum;
import com.valleto.scamp.enums.BScaMpU5OutModeEnum;

import javax.baja.naming.BOrd;
import javax.baja.status.BStatus;
import javax.baja.sys.Action;
import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BLink;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * A device under a BScaMpNetwork. It holds identity, status bits, settings and configuration
 * values as properties, and ties its status to the parent's status through a link created at
 * start. It also shows or hides actions by profile and starts single-device communication jobs on
 * the network. Every command action requires the network to be disabled first.
 */
public class BScaMpDevice extends BComponent
{
	//region Property "status"

	/**
	 * Slot for the {@code status} property.
	 * @see #getStatus
	 * @see #setStatus
	 */
	public static final Property status = newProperty(1, BStatus.make(BStatus.STALE), null);

	/**
	 * Get the {@code status} property.
	 * @see #status
	 */
	public BStatus getStatus() { return (BStatus)get(status); }

	/**
	 * Set the {@code status} property.
	 * @see #status
	 */
	public void setStatus(BStatus v) { set(status,v,null); }

	//endregion Property "status"

	//region Property "statusLink"

	/**
	 * Slot for the {@code statusLink} property.
	 * @see #getStatusLink
	 * @see #setStatusLink
	 */
	public static final Property statusLink = newProperty(5, BStatus.make(BStatus.STALE), null);

	/**
	 * Get the {@code statusLink} property.
	 * @see #statusLink
	 */
	public BStatus getStatusLink() { return (BStatus)get(statusLink); }

	/**
	 * Set the {@code statusLink} property.
	 * @see #statusLink
	 */
	public void setStatusLink(BStatus v) { set(statusLink,v,null); }

	//endregion Property "statusLink"

	//region Property "enabled"

	/**
	 * Slot for the {@code enabled} property.
	 * @see #getEnabled
	 * @see #setEnabled
	 */
	public static final Property enabled = newProperty(0, true,null);

	/**
	 * Get the {@code enabled} property.
	 * @see #enabled
	 */
	public boolean getEnabled() { return getBoolean(enabled); }

	/**
	 * Set the {@code enabled} property.
	 * @see #enabled
	 */
	public void setEnabled(boolean v) { setBoolean(enabled,v,null); }

	//endregion Property "enabled"

	//region Property "faultCause"

	/**
	 * Slot for the {@code faultCause} property.
	 * @see #getFaultCause
	 * @see #setFaultCause
	 */
	public static final Property faultCause = newProperty(1, new String(""), null);

	/**
	 * Get the {@code faultCause} property.
	 * @see #faultCause
	 */
	public String getFaultCause() { return getString(faultCause); }

	/**
	 * Set the {@code faultCause} property.
	 * @see #faultCause
	 */
	public void setFaultCause(String v) { setString(faultCause,v,null); }

	//endregion Property "faultCause"

	//region Property "points"

	/**
	 * Slot for the {@code points} property.
	 * @see #getPoints
	 * @see #setPoints
	 */
	public static final Property points = newProperty(0, new BScaMpPoints(),null);

	/**
	 * Get the {@code points} property.
	 * @see #points
	 */
	public BScaMpPoints getPoints() { return (BScaMpPoints)get(points); }

	/**
	 * Set the {@code points} property.
	 * @see #points
	 */
	public void setPoints(BScaMpPoints v) { set(points,v,null); }

	//endregion Property "points"

	//region Property "commStatus"

	/**
	 * Slot for the {@code commStatus} property.
	 * @see #getCommStatus
	 * @see #setCommStatus
	 */
	public static final Property commStatus = newProperty(3, new String("?"), null);

	/**
	 * Get the {@code commStatus} property.
	 * @see #commStatus
	 */
	public String getCommStatus() { return getString(commStatus); }

	/**
	 * Set the {@code commStatus} property.
	 * @see #commStatus
	 */
	public void setCommStatus(String v) { setString(commStatus,v,null); }

	//endregion Property "commStatus"

	//region Property "deviceName"

	/**
	 * Slot for the {@code deviceName} property.
	 * @see #getDeviceName
	 * @see #setDeviceName
	 */
	public static final Property deviceName = newProperty(0, new String("Device"),null);

	/**
	 * Get the {@code deviceName} property.
	 * @see #deviceName
	 */
	public String getDeviceName() { return getString(deviceName); }

	/**
	 * Set the {@code deviceName} property.
	 * @see #deviceName
	 */
	public void setDeviceName(String v) { setString(deviceName,v,null); }

	//endregion Property "deviceName"

	//region Property "description"

	/**
	 * Slot for the {@code description} property.
	 * @see #getDescription
	 * @see #setDescription
	 */
	public static final Property description = newProperty(0, new String(""),null);

	/**
	 * Get the {@code description} property.
	 * @see #description
	 */
	public String getDescription() { return getString(description); }

	/**
	 * Set the {@code description} property.
	 * @see #description
	 */
	public void setDescription(String v) { setString(description,v,null); }

	//endregion Property "description"

	//region Property "seriesNo"

	/**
	 * Slot for the {@code seriesNo} property.
	 * @see #getSeriesNo
	 * @see #setSeriesNo
	 */
	public static final Property seriesNo = newProperty(1, new String("00000-00000-000-000"), null);

	/**
	 * Get the {@code seriesNo} property.
	 * @see #seriesNo
	 */
	public String getSeriesNo() { return getString(seriesNo); }

	/**
	 * Set the {@code seriesNo} property.
	 * @see #seriesNo
	 */
	public void setSeriesNo(String v) { setString(seriesNo,v,null); }

	//endregion Property "seriesNo"

	//region Property "seriesNoB5"

	/**
	 * Slot for the {@code seriesNoB5} property.
	 * @see #getSeriesNoB5
	 * @see #setSeriesNoB5
	 */
	public static final Property seriesNoB5 = newProperty(5, 0,null);

	/**
	 * Get the {@code seriesNoB5} property.
	 * @see #seriesNoB5
	 */
	public int getSeriesNoB5() { return getInt(seriesNoB5); }

	/**
	 * Set the {@code seriesNoB5} property.
	 * @see #seriesNoB5
	 */
	public void setSeriesNoB5(int v) { setInt(seriesNoB5,v,null); }

	//endregion Property "seriesNoB5"

	//region Property "seriesNoB6"

	/**
	 * Slot for the {@code seriesNoB6} property.
	 * @see #getSeriesNoB6
	 * @see #setSeriesNoB6
	 */
	public static final Property seriesNoB6 = newProperty(5, 0,null);

	/**
	 * Get the {@code seriesNoB6} property.
	 * @see #seriesNoB6
	 */
	public int getSeriesNoB6() { return getInt(seriesNoB6); }

	/**
	 * Set the {@code seriesNoB6} property.
	 * @see #seriesNoB6
	 */
	public void setSeriesNoB6(int v) { setInt(seriesNoB6,v,null); }

	//endregion Property "seriesNoB6"

	//region Property "mpAddress"

	/**
	 * Slot for the {@code mpAddress} property.
	 * @see #getMpAddress
	 * @see #setMpAddress
	 */
	public static final Property mpAddress = newProperty(1, BScaMpAddressEnum.make(0), null);

	/**
	 * Get the {@code mpAddress} property.
	 * @see #mpAddress
	 */
	public BScaMpAddressEnum getMpAddress() { return (BScaMpAddressEnum)get(mpAddress); }

	/**
	 * Set the {@code mpAddress} property.
	 * @see #mpAddress
	 */
	public void setMpAddress(BScaMpAddressEnum v) { set(mpAddress,v,null); }

	//endregion Property "mpAddress"

	//region Property "newMpAddress"

	/**
	 * Slot for the {@code newMpAddress} property.
	 * @see #getNewMpAddress
	 * @see #setNewMpAddress
	 */
	public static final Property newMpAddress = newProperty(0, BScaMpAddressEnum.make(0), null);

	/**
	 * Get the {@code newMpAddress} property.
	 * @see #newMpAddress
	 */
	public BScaMpAddressEnum getNewMpAddress() { return (BScaMpAddressEnum)get(newMpAddress); }

	/**
	 * Set the {@code newMpAddress} property.
	 * @see #newMpAddress
	 */
	public void setNewMpAddress(BScaMpAddressEnum v) { set(newMpAddress,v,null); }

	//endregion Property "newMpAddress"

	//region Property "mpName"

	/**
	 * Slot for the {@code mpName} property.
	 * @see #getMpName
	 * @see #setMpName
	 */
	public static final Property mpName = newProperty(9, new String(""), null);

	/**
	 * Get the {@code mpName} property.
	 * @see #mpName
	 */
	public String getMpName() { return getString(mpName); }

	/**
	 * Set the {@code mpName} property.
	 * @see #mpName
	 */
	public void setMpName(String v) { setString(mpName,v,null); }

	//endregion Property "mpName"

	//region Property "designation"

	/**
	 * Slot for the {@code designation} property.
	 * @see #getDesignation
	 * @see #setDesignation
	 */
	public static final Property designation = newProperty(0, new String(""), null);

	/**
	 * Get the {@code designation} property.
	 * @see #designation
	 */
	public String getDesignation() { return getString(designation); }

	/**
	 * Set the {@code designation} property.
	 * @see #designation
	 */
	public void setDesignation(String v) { setString(designation,v,null); }

	//endregion Property "designation"

	//region Property "profile"

	/**
	 * Slot for the {@code profile} property.
	 * @see #getProfile
	 * @see #setProfile
	 */
	public static final Property profile = newProperty(0, BScaMpProfileEnum.make(7), null);

	/**
	 * Get the {@code profile} property.
	 * @see #profile
	 */
	public BScaMpProfileEnum getProfile() { return (BScaMpProfileEnum)get(profile); }

	/**
	 * Set the {@code profile} property.
	 * @see #profile
	 */
	public void setProfile(BScaMpProfileEnum v) { set(profile,v,null); }

	//endregion Property "profile"

	//region Property "devcat"

	/**
	 * Slot for the {@code devcat} property.
	 * @see #getDevcat
	 * @see #setDevcat
	 */
	public static final Property devcat = newProperty(1, BScaMpDevcatEnum.make(0), null);

	/**
	 * Get the {@code devcat} property.
	 * @see #devcat
	 */
	public BScaMpDevcatEnum getDevcat() { return (BScaMpDevcatEnum)get(devcat); }

	/**
	 * Set the {@code devcat} property.
	 * @see #devcat
	 */
	public void setDevcat(BScaMpDevcatEnum v) { set(devcat,v,null); }

	//endregion Property "devcat"

	//region Property "builtin"

	/**
	 * Slot for the {@code builtin} property.
	 * @see #getBuiltin
	 * @see #setBuiltin
	 */
	public static final Property builtin = newProperty(1, BScaMpBuiltinEnum.make(0), null);

	/**
	 * Get the {@code builtin} property.
	 * @see #builtin
	 */
	public BScaMpBuiltinEnum getBuiltin() { return (BScaMpBuiltinEnum)get(builtin); }

	/**
	 * Set the {@code builtin} property.
	 * @see #builtin
	 */
	public void setBuiltin(BScaMpBuiltinEnum v) { set(builtin,v,null); }

	//endregion Property "builtin"

	//region Property "devfam"

	/**
	 * Slot for the {@code devfam} property.
	 * @see #getDevfam
	 * @see #setDevfam
	 */
	public static final Property devfam = newProperty(1, BScaMpDevfamEnum.make(0), null);

	/**
	 * Get the {@code devfam} property.
	 * @see #devfam
	 */
	public BScaMpDevfamEnum getDevfam() { return (BScaMpDevfamEnum)get(devfam); }

	/**
	 * Set the {@code devfam} property.
	 * @see #devfam
	 */
	public void setDevfam(BScaMpDevfamEnum v) { set(devfam,v,null); }

	//endregion Property "devfam"

	//region Property "proftype"

	/**
	 * Slot for the {@code proftype} property.
	 * @see #getProftype
	 * @see #setProftype
	 */
	public static final Property proftype = newProperty(1, 0, null);

	/**
	 * Get the {@code proftype} property.
	 * @see #proftype
	 */
	public int getProftype() { return getInt(proftype); }

	/**
	 * Set the {@code proftype} property.
	 * @see #proftype
	 */
	public void setProftype(int v) { setInt(proftype,v,null); }

	//endregion Property "proftype"

	//region Property "profcat"

	/**
	 * Slot for the {@code profcat} property.
	 * @see #getProfcat
	 * @see #setProfcat
	 */
	public static final Property profcat = newProperty(1, 0, null);

	/**
	 * Get the {@code profcat} property.
	 * @see #profcat
	 */
	public int getProfcat() { return getInt(profcat); }

	/**
	 * Set the {@code profcat} property.
	 * @see #profcat
	 */
	public void setProfcat(int v) { setInt(profcat,v,null); }

	//endregion Property "profcat"

	//region Property "keylen"

	/**
	 * Slot for the {@code keylen} property.
	 * @see #getKeylen
	 * @see #setKeylen
	 */
	public static final Property keylen = newProperty(5, 0, null);

	/**
	 * Get the {@code keylen} property.
	 * @see #keylen
	 */
	public int getKeylen() { return getInt(keylen); }

	/**
	 * Set the {@code keylen} property.
	 * @see #keylen
	 */
	public void setKeylen(int v) { setInt(keylen,v,null); }

	//endregion Property "keylen"

	//region Property "isSupplyAcVoltage"

	/**
	 * Slot for the {@code isSupplyAcVoltage} property.
	 * @see #getIsSupplyAcVoltage
	 * @see #setIsSupplyAcVoltage
	 */
	public static final Property isSupplyAcVoltage = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isSupplyAcVoltage} property.
	 * @see #isSupplyAcVoltage
	 */
	public BScaMpStateValEnum getIsSupplyAcVoltage() { return (BScaMpStateValEnum)get(isSupplyAcVoltage); }

	/**
	 * Set the {@code isSupplyAcVoltage} property.
	 * @see #isSupplyAcVoltage
	 */
	public void setIsSupplyAcVoltage(BScaMpStateValEnum v) { set(isSupplyAcVoltage,v,null); }

	//endregion Property "isSupplyAcVoltage"

	//region Property "isNominalControlRange"

	/**
	 * Slot for the {@code isNominalControlRange} property.
	 * @see #getIsNominalControlRange
	 * @see #setIsNominalControlRange
	 */
	public static final Property isNominalControlRange = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isNominalControlRange} property.
	 * @see #isNominalControlRange
	 */
	public BScaMpStateValEnum getIsNominalControlRange() { return (BScaMpStateValEnum)get(isNominalControlRange); }

	/**
	 * Set the {@code isNominalControlRange} property.
	 * @see #isNominalControlRange
	 */
	public void setIsNominalControlRange(BScaMpStateValEnum v) { set(isNominalControlRange,v,null); }

	//endregion Property "isNominalControlRange"

	//region Property "isSelfAdaptedRange"

	/**
	 * Slot for the {@code isSelfAdaptedRange} property.
	 * @see #getIsSelfAdaptedRange
	 * @see #setIsSelfAdaptedRange
	 */
	public static final Property isSelfAdaptedRange = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isSelfAdaptedRange} property.
	 * @see #isSelfAdaptedRange
	 */
	public BScaMpStateValEnum getIsSelfAdaptedRange() { return (BScaMpStateValEnum)get(isSelfAdaptedRange); }

	/**
	 * Set the {@code isSelfAdaptedRange} property.
	 * @see #isSelfAdaptedRange
	 */
	public void setIsSelfAdaptedRange(BScaMpStateValEnum v) { set(isSelfAdaptedRange,v,null); }

	//endregion Property "isSelfAdaptedRange"

	//region Property "isForcedControl"

	/**
	 * Slot for the {@code isForcedControl} property.
	 * @see #getIsForcedControl
	 * @see #setIsForcedControl
	 */
	public static final Property isForcedControl = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isForcedControl} property.
	 * @see #isForcedControl
	 */
	public BScaMpStateValEnum getIsForcedControl() { return (BScaMpStateValEnum)get(isForcedControl); }

	/**
	 * Set the {@code isForcedControl} property.
	 * @see #isForcedControl
	 */
	public void setIsForcedControl(BScaMpStateValEnum v) { set(isForcedControl,v,null); }

	//endregion Property "isForcedControl"

	//region Property "isGearDisengaged"

	/**
	 * Slot for the {@code isGearDisengaged} property.
	 * @see #getIsGearDisengaged
	 * @see #setIsGearDisengaged
	 */
	public static final Property isGearDisengaged = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isGearDisengaged} property.
	 * @see #isGearDisengaged
	 */
	public BScaMpStateValEnum getIsGearDisengaged() { return (BScaMpStateValEnum)get(isGearDisengaged); }

	/**
	 * Set the {@code isGearDisengaged} property.
	 * @see #isGearDisengaged
	 */
	public void setIsGearDisengaged(BScaMpStateValEnum v) { set(isGearDisengaged,v,null); }

	//endregion Property "isGearDisengaged"

	//region Property "isSynchronisation"

	/**
	 * Slot for the {@code isSynchronisation} property.
	 * @see #getIsSynchronisation
	 * @see #setIsSynchronisation
	 */
	public static final Property isSynchronisation = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isSynchronisation} property.
	 * @see #isSynchronisation
	 */
	public BScaMpStateValEnum getIsSynchronisation() { return (BScaMpStateValEnum)get(isSynchronisation); }

	/**
	 * Set the {@code isSynchronisation} property.
	 * @see #isSynchronisation
	 */
	public void setIsSynchronisation(BScaMpStateValEnum v) { set(isSynchronisation,v,null); }

	//endregion Property "isSynchronisation"

	//region Property "isAdaption"

	/**
	 * Slot for the {@code isAdaption} property.
	 * @see #getIsAdaption
	 * @see #setIsAdaption
	 */
	public static final Property isAdaption = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isAdaption} property.
	 * @see #isAdaption
	 */
	public BScaMpStateValEnum getIsAdaption() { return (BScaMpStateValEnum)get(isAdaption); }

	/**
	 * Set the {@code isAdaption} property.
	 * @see #isAdaption
	 */
	public void setIsAdaption(BScaMpStateValEnum v) { set(isAdaption,v,null); }

	//endregion Property "isAdaption"

	//region Property "isTestrun"

	/**
	 * Slot for the {@code isTestrun} property.
	 * @see #getIsTestrun
	 * @see #setIsTestrun
	 */
	public static final Property isTestrun = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isTestrun} property.
	 * @see #isTestrun
	 */
	public BScaMpStateValEnum getIsTestrun() { return (BScaMpStateValEnum)get(isTestrun); }

	/**
	 * Set the {@code isTestrun} property.
	 * @see #isTestrun
	 */
	public void setIsTestrun(BScaMpStateValEnum v) { set(isTestrun,v,null); }

	//endregion Property "isTestrun"

	//region Property "isMotorAtEndStop"

	/**
	 * Slot for the {@code isMotorAtEndStop} property.
	 * @see #getIsMotorAtEndStop
	 * @see #setIsMotorAtEndStop
	 */
	public static final Property isMotorAtEndStop = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isMotorAtEndStop} property.
	 * @see #isMotorAtEndStop
	 */
	public BScaMpStateValEnum getIsMotorAtEndStop() { return (BScaMpStateValEnum)get(isMotorAtEndStop); }

	/**
	 * Set the {@code isMotorAtEndStop} property.
	 * @see #isMotorAtEndStop
	 */
	public void setIsMotorAtEndStop(BScaMpStateValEnum v) { set(isMotorAtEndStop,v,null); }

	//endregion Property "isMotorAtEndStop"

	//region Property "isStopMotor"

	/**
	 * Slot for the {@code isStopMotor} property.
	 * @see #getIsStopMotor
	 * @see #setIsStopMotor
	 */
	public static final Property isStopMotor = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isStopMotor} property.
	 * @see #isStopMotor
	 */
	public BScaMpStateValEnum getIsStopMotor() { return (BScaMpStateValEnum)get(isStopMotor); }

	/**
	 * Set the {@code isStopMotor} property.
	 * @see #isStopMotor
	 */
	public void setIsStopMotor(BScaMpStateValEnum v) { set(isStopMotor,v,null); }

	//endregion Property "isStopMotor"

	//region Property "isFireTestrun"

	/**
	 * Slot for the {@code isFireTestrun} property.
	 * @see #getIsFireTestrun
	 * @see #setIsFireTestrun
	 */
	public static final Property isFireTestrun = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isFireTestrun} property.
	 * @see #isFireTestrun
	 */
	public BScaMpStateValEnum getIsFireTestrun() { return (BScaMpStateValEnum)get(isFireTestrun); }

	/**
	 * Set the {@code isFireTestrun} property.
	 * @see #isFireTestrun
	 */
	public void setIsFireTestrun(BScaMpStateValEnum v) { set(isFireTestrun,v,null); }

	//endregion Property "isFireTestrun"

	//region Property "isDamperTest"

	/**
	 * Slot for the {@code isDamperTest} property.
	 * @see #getIsDamperTest
	 * @see #setIsDamperTest
	 */
	public static final Property isDamperTest = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isDamperTest} property.
	 * @see #isDamperTest
	 */
	public BScaMpStateValEnum getIsDamperTest() { return (BScaMpStateValEnum)get(isDamperTest); }

	/**
	 * Set the {@code isDamperTest} property.
	 * @see #isDamperTest
	 */
	public void setIsDamperTest(BScaMpStateValEnum v) { set(isDamperTest,v,null); }

	//endregion Property "isDamperTest"

	//region Property "isAmbientGreater72degC"

	/**
	 * Slot for the {@code isAmbientGreater72degC} property.
	 * @see #getIsAmbientGreater72degC
	 * @see #setIsAmbientGreater72degC
	 */
	public static final Property isAmbientGreater72degC = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isAmbientGreater72degC} property.
	 * @see #isAmbientGreater72degC
	 */
	public BScaMpStateValEnum getIsAmbientGreater72degC() { return (BScaMpStateValEnum)get(isAmbientGreater72degC); }

	/**
	 * Set the {@code isAmbientGreater72degC} property.
	 * @see #isAmbientGreater72degC
	 */
	public void setIsAmbientGreater72degC(BScaMpStateValEnum v) { set(isAmbientGreater72degC,v,null); }

	//endregion Property "isAmbientGreater72degC"

	//region Property "isInternalError"

	/**
	 * Slot for the {@code isInternalError} property.
	 * @see #getIsInternalError
	 * @see #setIsInternalError
	 */
	public static final Property isInternalError = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code isInternalError} property.
	 * @see #isInternalError
	 */
	public BScaMpStateValEnum getIsInternalError() { return (BScaMpStateValEnum)get(isInternalError); }

	/**
	 * Set the {@code isInternalError} property.
	 * @see #isInternalError
	 */
	public void setIsInternalError(BScaMpStateValEnum v) { set(isInternalError,v,null); }

	//endregion Property "isInternalError"

	//region Property "infoFirmware"

	/**
	 * Slot for the {@code infoFirmware} property.
	 * @see #getInfoFirmware
	 * @see #setInfoFirmware
	 */
	public static final Property infoFirmware = newProperty(1, new String("?.?"), null);

	/**
	 * Get the {@code infoFirmware} property.
	 * @see #infoFirmware
	 */
	public String getInfoFirmware() { return getString(infoFirmware); }

	/**
	 * Set the {@code infoFirmware} property.
	 * @see #infoFirmware
	 */
	public void setInfoFirmware(String v) { setString(infoFirmware,v,null); }

	//endregion Property "infoFirmware"

	//region Property "infoOperatingTime"

	/**
	 * Slot for the {@code infoOperatingTime} property.
	 * @see #getInfoOperatingTime
	 * @see #setInfoOperatingTime
	 */
	public static final Property infoOperatingTime = newProperty(7,
		0,
		BFacets.make("units", BUnit.getUnit("hour")));

	/**
	 * Get the {@code infoOperatingTime} property.
	 * @see #infoOperatingTime
	 */
	public int getInfoOperatingTime() { return getInt(infoOperatingTime); }

	/**
	 * Set the {@code infoOperatingTime} property.
	 * @see #infoOperatingTime
	 */
	public void setInfoOperatingTime(int v) { setInt(infoOperatingTime,v,null); }

	//endregion Property "infoOperatingTime"

	//region Property "infoActiveTime"

	/**
	 * Slot for the {@code infoActiveTime} property.
	 * @see #getInfoActiveTime
	 * @see #setInfoActiveTime
	 */
	public static final Property infoActiveTime = newProperty(7, 
		0,
		BFacets.make("units",BUnit.getUnit("hour")));

	/**
	 * Get the {@code infoActiveTime} property.
	 * @see #infoActiveTime
	 */
	public int getInfoActiveTime() { return getInt(infoActiveTime); }

	/**
	 * Set the {@code infoActiveTime} property.
	 * @see #infoActiveTime
	 */
	public void setInfoActiveTime(int v) { setInt(infoActiveTime,v,null); }

	//endregion Property "infoActiveTime"

	//region Property "infoUtilisation"

	/**
	 * Slot for the {@code infoUtilisation} property.
	 * @see #getInfoUtilisation
	 * @see #setInfoUtilisation
	 */
	public static final Property infoUtilisation = newProperty(7,
		0.0, 
		BFacets.make("units",BUnit.getUnit("percent")));

	/**
	 * Get the {@code infoUtilisation} property.
	 * @see #infoUtilisation
	 */
	public double getInfoUtilisation() { return getDouble(infoUtilisation); }

	/**
	 * Set the {@code infoUtilisation} property.
	 * @see #infoUtilisation
	 */
	public void setInfoUtilisation(double v) { setDouble(infoUtilisation,v,null); }

	//endregion Property "infoUtilisation"

	//region Property "settingTorqueLimit"

	/**
	 * Slot for the {@code settingTorqueLimit} property.
	 * @see #getSettingTorqueLimit
	 * @see #setSettingTorqueLimit
	 */
	public static final Property settingTorqueLimit = newProperty(5,
		0,
		BFacets.make("units", BUnit.getUnit("percent")));

	/**
	 * Get the {@code settingTorqueLimit} property.
	 * @see #settingTorqueLimit
	 */
	public int getSettingTorqueLimit() { return getInt(settingTorqueLimit); }

	/**
	 * Set the {@code settingTorqueLimit} property.
	 * @see #settingTorqueLimit
	 */
	public void setSettingTorqueLimit(int v) { setInt(settingTorqueLimit,v,null); }

	//endregion Property "settingTorqueLimit"

	//region Property "settingU5OutputMode"

	/**
	 * Slot for the {@code settingU5OutputMode} property.
	 * @see #getSettingU5OutputMode
	 * @see #setSettingU5OutputMode
	 */
	public static final Property settingU5OutputMode = newProperty(5, BScaMpU5OutModeEnum.make(11), null);

	/**
	 * Get the {@code settingU5OutputMode} property.
	 * @see #settingU5OutputMode
	 */
	public BScaMpU5OutModeEnum getSettingU5OutputMode() { return (BScaMpU5OutModeEnum)get(settingU5OutputMode); }

	/**
	 * Set the {@code settingU5OutputMode} property.
	 * @see #settingU5OutputMode
	 */
	public void setSettingU5OutputMode(BScaMpU5OutModeEnum v) { set(settingU5OutputMode,v,null); }

	//endregion Property "settingU5OutputMode"

	//region Property "settingControlSignal"

	/**
	 * Slot for the {@code settingControlSignal} property.
	 * @see #getSettingControlSignal
	 * @see #setSettingControlSignal
	 */
	public static final Property settingControlSignal = newProperty(5, new String("-"), null);

	/**
	 * Get the {@code settingControlSignal} property.
	 * @see #settingControlSignal
	 */
	public String getSettingControlSignal() { return getString(settingControlSignal); }

	/**
	 * Set the {@code settingControlSignal} property.
	 * @see #settingControlSignal
	 */
	public void setSettingControlSignal(String v) { setString(settingControlSignal,v,null); }

	//endregion Property "settingControlSignal"

	//region Property "settingControlMode"

	/**
	 * Slot for the {@code settingControlMode} property.
	 * @see #getSettingControlMode
	 * @see #setSettingControlMode
	 */
	public static final Property settingControlMode = newProperty(5, new String("-"), null);

	/**
	 * Get the {@code settingControlMode} property.
	 * @see #settingControlMode
	 */
	public String getSettingControlMode() { return getString(settingControlMode); }

	/**
	 * Set the {@code settingControlMode} property.
	 * @see #settingControlMode
	 */
	public void setSettingControlMode(String v) { setString(settingControlMode,v,null); }

	//endregion Property "settingControlMode"

	//region Property "settingReverseDirection"

	/**
	 * Slot for the {@code settingReverseDirection} property.
	 * @see #getSettingReverseDirection
	 * @see #setSettingReverseDirection
	 */
	public static final Property settingReverseDirection = newProperty(5, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code settingReverseDirection} property.
	 * @see #settingReverseDirection
	 */
	public BScaMpStateValEnum getSettingReverseDirection() { return (BScaMpStateValEnum)get(settingReverseDirection); }

	/**
	 * Set the {@code settingReverseDirection} property.
	 * @see #settingReverseDirection
	 */
	public void setSettingReverseDirection(BScaMpStateValEnum v) { set(settingReverseDirection,v,null); }

	//endregion Property "settingReverseDirection"

	//region Property "settingYSetpointActive"

	/**
	 * Slot for the {@code settingYSetpointActive} property.
	 * @see #getSettingYSetpointActive
	 * @see #setSettingYSetpointActive
	 */
	public static final Property settingYSetpointActive = newProperty(5, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code settingYSetpointActive} property.
	 * @see #settingYSetpointActive
	 */
	public BScaMpStateValEnum getSettingYSetpointActive() { return (BScaMpStateValEnum)get(settingYSetpointActive); }

	/**
	 * Set the {@code settingYSetpointActive} property.
	 * @see #settingYSetpointActive
	 */
	public void setSettingYSetpointActive(BScaMpStateValEnum v) { set(settingYSetpointActive,v,null); }

	//endregion Property "settingYSetpointActive"

	//region Property "settingRevSwitchPosR"

	/**
	 * Slot for the {@code settingRevSwitchPosR} property.
	 * @see #getSettingRevSwitchPosR
	 * @see #setSettingRevSwitchPosR
	 */
	public static final Property settingRevSwitchPosR = newProperty(5, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code settingRevSwitchPosR} property.
	 * @see #settingRevSwitchPosR
	 */
	public BScaMpStateValEnum getSettingRevSwitchPosR() { return (BScaMpStateValEnum)get(settingRevSwitchPosR); }

	/**
	 * Set the {@code settingRevSwitchPosR} property.
	 * @see #settingRevSwitchPosR
	 */
	public void setSettingRevSwitchPosR(BScaMpStateValEnum v) { set(settingRevSwitchPosR,v,null); }

	//endregion Property "settingRevSwitchPosR"

	//region Property "configMinimum"

	/**
	 * Slot for the {@code configMinimum} property.
	 * @see #getConfigMinimum
	 * @see #setConfigMinimum
	 */
	public static final Property configMinimum = newProperty(1,
		0.0,
		BFacets.makeNumeric(BUnit.getUnit("percent"),2,0.0,100.0));

	/**
	 * Get the {@code configMinimum} property.
	 * @see #configMinimum
	 */
	public double getConfigMinimum() { return getDouble(configMinimum); }

	/**
	 * Set the {@code configMinimum} property.
	 * @see #configMinimum
	 */
	public void setConfigMinimum(double v) { setDouble(configMinimum,v,null); }

	//endregion Property "configMinimum"

	//region Property "configIntermediate"

	/**
	 * Slot for the {@code configIntermediate} property.
	 * @see #getConfigIntermediate
	 * @see #setConfigIntermediate
	 */
	public static final Property configIntermediate = newProperty(1,
		0.0,
		BFacets.makeNumeric(BUnit.getUnit("percent"),2,0.0,100.0));

	/**
	 * Get the {@code configIntermediate} property.
	 * @see #configIntermediate
	 */
	public double getConfigIntermediate() { return getDouble(configIntermediate); }

	/**
	 * Set the {@code configIntermediate} property.
	 * @see #configIntermediate
	 */
	public void setConfigIntermediate(double v) { setDouble(configIntermediate,v,null); }

	//endregion Property "configIntermediate"

	//region Property "configMaximum"

	/**
	 * Slot for the {@code configMaximum} property.
	 * @see #getConfigMaximum
	 * @see #setConfigMaximum
	 */
	public static final Property configMaximum = newProperty(1,
		0.0,
		BFacets.makeNumeric(BUnit.getUnit("percent"),2,0.0,100.0));

	/**
	 * Get the {@code configMaximum} property.
	 * @see #configMaximum
	 */
	public double getConfigMaximum() { return getDouble(configMaximum); }

	/**
	 * Set the {@code configMaximum} property.
	 * @see #configMaximum
	 */
	public void setConfigMaximum(double v) { setDouble(configMaximum,v,null); }

	//endregion Property "configMaximum"

	//region Property "configTransitTime"

	/**
	 * Slot for the {@code configTransitTime} property.
	 * @see #getConfigTransitTime
	 * @see #setConfigTransitTime
	 */
	public static final Property configTransitTime = newProperty(1,
		0.0,
		BFacets.makeNumeric(BUnit.getUnit("second"), 1, 0.0, 65535.0));

	/**
	 * Get the {@code configTransitTime} property.
	 * @see #configTransitTime
	 */
	public double getConfigTransitTime() { return getDouble(configTransitTime); }

	/**
	 * Set the {@code configTransitTime} property.
	 * @see #configTransitTime
	 */
	public void setConfigTransitTime(double v) { setDouble(configTransitTime,v,null); }

	//endregion Property "configTransitTime"

	//region Property "configOperatingRange"

	/**
	 * Slot for the {@code configOperatingRange} property.
	 * @see #getConfigOperatingRange
	 * @see #setConfigOperatingRange
	 */
	public static final Property configOperatingRange = newProperty(1, 0.0, null);

	/**
	 * Get the {@code configOperatingRange} property.
	 * @see #configOperatingRange
	 */
	public double getConfigOperatingRange() { return getDouble(configOperatingRange); }

	/**
	 * Set the {@code configOperatingRange} property.
	 * @see #configOperatingRange
	 */
	public void setConfigOperatingRange(double v) { setDouble(configOperatingRange,v,null); }

	//endregion Property "configOperatingRange"

	//region Property "configSyncOpenEndStop"

	/**
	 * Slot for the {@code configSyncOpenEndStop} property.
	 * @see #getConfigSyncOpenEndStop
	 * @see #setConfigSyncOpenEndStop
	 */
	public static final Property configSyncOpenEndStop = newProperty(1, false, null);

	/**
	 * Get the {@code configSyncOpenEndStop} property.
	 * @see #configSyncOpenEndStop
	 */
	public boolean getConfigSyncOpenEndStop() { return getBoolean(configSyncOpenEndStop); }

	/**
	 * Set the {@code configSyncOpenEndStop} property.
	 * @see #configSyncOpenEndStop
	 */
	public void setConfigSyncOpenEndStop(boolean v) { setBoolean(configSyncOpenEndStop,v,null); }

	//endregion Property "configSyncOpenEndStop"

	//region Property "configBusWatchdog"

	/**
	 * Slot for the {@code configBusWatchdog} property.
	 * @see #getConfigBusWatchdog
	 * @see #setConfigBusWatchdog
	 */
	public static final Property configBusWatchdog = newProperty(4, BScaMpForcedEnum.make(0), null);

	/**
	 * Get the {@code configBusWatchdog} property.
	 * @see #configBusWatchdog
	 */
	public BScaMpForcedEnum getConfigBusWatchdog() { return (BScaMpForcedEnum)get(configBusWatchdog); }

	/**
	 * Set the {@code configBusWatchdog} property.
	 * @see #configBusWatchdog
	 */
	public void setConfigBusWatchdog(BScaMpForcedEnum v) { set(configBusWatchdog,v,null); }

	//endregion Property "configBusWatchdog"

	//region Property "configEvents"

	/**
	 * Slot for the {@code configEvents} property.
	 * @see #getConfigEvents
	 * @see #setConfigEvents
	 */
	public static final Property configEvents = newProperty(4, new BScaMpExtEvents(), null);

	/**
	 * Get the {@code configEvents} property.
	 * @see #configEvents
	 */
	public BScaMpExtEvents getConfigEvents() { return (BScaMpExtEvents)get(configEvents); }

	/**
	 * Set the {@code configEvents} property.
	 * @see #configEvents
	 */
	public void setConfigEvents(BScaMpExtEvents v) { set(configEvents,v,null); }

	//endregion Property "configEvents"

	//region Property "configVnom"

	/**
	 * Slot for the {@code configVnom} property.
	 * @see #getConfigVnom
	 * @see #setConfigVnom
	 */
	public static final Property configVnom = newProperty(1, 0.0, null);

	/**
	 * Get the {@code configVnom} property.
	 * @see #configVnom
	 */
	public double getConfigVnom() { return getDouble(configVnom); }

	/**
	 * Set the {@code configVnom} property.
	 * @see #configVnom
	 */
	public void setConfigVnom(double v) { setDouble(configVnom,v,null); }

	//endregion Property "configVnom"

	//region Property "configVmax"

	/**
	 * Slot for the {@code configVmax} property.
	 * @see #getConfigVmax
	 * @see #setConfigVmax
	 */
	public static final Property configVmax = newProperty(1, 0.0, null);

	/**
	 * Get the {@code configVmax} property.
	 * @see #configVmax
	 */
	public double getConfigVmax() { return getDouble(configVmax); }

	/**
	 * Set the {@code configVmax} property.
	 * @see #configVmax
	 */
	public void setConfigVmax(double v) { setDouble(configVmax,v,null); }

	//endregion Property "configVmax"

	//region Property "configVmin"

	/**
	 * Slot for the {@code configVmin} property.
	 * @see #getConfigVmin
	 * @see #setConfigVmin
	 */
	public static final Property configVmin = newProperty(1, 0.0, null);

	/**
	 * Get the {@code configVmin} property.
	 * @see #configVmin
	 */
	public double getConfigVmin() { return getDouble(configVmin); }

	/**
	 * Set the {@code configVmin} property.
	 * @see #configVmin
	 */
	public void setConfigVmin(double v) { setDouble(configVmin,v,null); }

	//endregion Property "configVmin"

	//region Property "warnExcessiveUtilisation"

	/**
	 * Slot for the {@code warnExcessiveUtilisation} property.
	 * @see #getWarnExcessiveUtilisation
	 * @see #setWarnExcessiveUtilisation
	 */
	public static final Property warnExcessiveUtilisation = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code warnExcessiveUtilisation} property.
	 * @see #warnExcessiveUtilisation
	 */
	public BScaMpStateValEnum getWarnExcessiveUtilisation() { return (BScaMpStateValEnum)get(warnExcessiveUtilisation); }

	/**
	 * Set the {@code warnExcessiveUtilisation} property.
	 * @see #warnExcessiveUtilisation
	 */
	public void setWarnExcessiveUtilisation(BScaMpStateValEnum v) { set(warnExcessiveUtilisation,v,null); }

	//endregion Property "warnExcessiveUtilisation"

	//region Property "warnRangeIncreased"

	/**
	 * Slot for the {@code warnRangeIncreased} property.
	 * @see #getWarnRangeIncreased
	 * @see #setWarnRangeIncreased
	 */
	public static final Property warnRangeIncreased = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code warnRangeIncreased} property.
	 * @see #warnRangeIncreased
	 */
	public BScaMpStateValEnum getWarnRangeIncreased() { return (BScaMpStateValEnum)get(warnRangeIncreased); }

	/**
	 * Set the {@code warnRangeIncreased} property.
	 * @see #warnRangeIncreased
	 */
	public void setWarnRangeIncreased(BScaMpStateValEnum v) { set(warnRangeIncreased,v,null); }

	//endregion Property "warnRangeIncreased"

	//region Property "warnOverload"

	/**
	 * Slot for the {@code warnOverload} property.
	 * @see #getWarnOverload
	 * @see #setWarnOverload
	 */
	public static final Property warnOverload = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code warnOverload} property.
	 * @see #warnOverload
	 */
	public BScaMpStateValEnum getWarnOverload() { return (BScaMpStateValEnum)get(warnOverload); }

	/**
	 * Set the {@code warnOverload} property.
	 * @see #warnOverload
	 */
	public void setWarnOverload(BScaMpStateValEnum v) { set(warnOverload,v,null); }

	//endregion Property "warnOverload"

	//region Property "warnSupercap"

	/**
	 * Slot for the {@code warnSupercap} property.
	 * @see #getWarnSupercap
	 * @see #setWarnSupercap
	 */
	public static final Property warnSupercap = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code warnSupercap} property.
	 * @see #warnSupercap
	 */
	public BScaMpStateValEnum getWarnSupercap() { return (BScaMpStateValEnum)get(warnSupercap); }

	/**
	 * Set the {@code warnSupercap} property.
	 * @see #warnSupercap
	 */
	public void setWarnSupercap(BScaMpStateValEnum v) { set(warnSupercap,v,null); }

	//endregion Property "warnSupercap"

	//region Property "warnSecurityRelevantError"

	/**
	 * Slot for the {@code warnSecurityRelevantError} property.
	 * @see #getWarnSecurityRelevantError
	 * @see #setWarnSecurityRelevantError
	 */
	public static final Property warnSecurityRelevantError = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code warnSecurityRelevantError} property.
	 * @see #warnSecurityRelevantError
	 */
	public BScaMpStateValEnum getWarnSecurityRelevantError() { return (BScaMpStateValEnum)get(warnSecurityRelevantError); }

	/**
	 * Set the {@code warnSecurityRelevantError} property.
	 * @see #warnSecurityRelevantError
	 */
	public void setWarnSecurityRelevantError(BScaMpStateValEnum v) { set(warnSecurityRelevantError,v,null); }

	//endregion Property "warnSecurityRelevantError"

	//region Property "warnDamperTestError"

	/**
	 * Slot for the {@code warnDamperTestError} property.
	 * @see #getWarnDamperTestError
	 * @see #setWarnDamperTestError
	 */
	public static final Property warnDamperTestError = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code warnDamperTestError} property.
	 * @see #warnDamperTestError
	 */
	public BScaMpStateValEnum getWarnDamperTestError() { return (BScaMpStateValEnum)get(warnDamperTestError); }

	/**
	 * Set the {@code warnDamperTestError} property.
	 * @see #warnDamperTestError
	 */
	public void setWarnDamperTestError(BScaMpStateValEnum v) { set(warnDamperTestError,v,null); }

	//endregion Property "warnDamperTestError"

	//region Property "warnDuctTempTooHigh"

	/**
	 * Slot for the {@code warnDuctTempTooHigh} property.
	 * @see #getWarnDuctTempTooHigh
	 * @see #setWarnDuctTempTooHigh
	 */
	public static final Property warnDuctTempTooHigh = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code warnDuctTempTooHigh} property.
	 * @see #warnDuctTempTooHigh
	 */
	public BScaMpStateValEnum getWarnDuctTempTooHigh() { return (BScaMpStateValEnum)get(warnDuctTempTooHigh); }

	/**
	 * Set the {@code warnDuctTempTooHigh} property.
	 * @see #warnDuctTempTooHigh
	 */
	public void setWarnDuctTempTooHigh(BScaMpStateValEnum v) { set(warnDuctTempTooHigh,v,null); }

	//endregion Property "warnDuctTempTooHigh"

	//region Property "warnNoSmokeDetector"

	/**
	 * Slot for the {@code warnNoSmokeDetector} property.
	 * @see #getWarnNoSmokeDetector
	 * @see #setWarnNoSmokeDetector
	 */
	public static final Property warnNoSmokeDetector = newProperty(7, BScaMpStateValEnum.make(2), null);

	/**
	 * Get the {@code warnNoSmokeDetector} property.
	 * @see #warnNoSmokeDetector
	 */
	public BScaMpStateValEnum getWarnNoSmokeDetector() { return (BScaMpStateValEnum)get(warnNoSmokeDetector); }

	/**
	 * Set the {@code warnNoSmokeDetector} property.
	 * @see #warnNoSmokeDetector
	 */
	public void setWarnNoSmokeDetector(BScaMpStateValEnum v) { set(warnNoSmokeDetector,v,null); }

	//endregion Property "warnNoSmokeDetector"

	//region Property "belimoStrAdr"

	/**
	 * Slot for the {@code belimoStrAdr} property.
	 * @see #getBelimoStrAdr
	 * @see #setBelimoStrAdr
	 */
	public static final Property belimoStrAdr = newProperty(5, 0, null);

	/**
	 * Get the {@code belimoStrAdr} property.
	 * @see #belimoStrAdr
	 */
	public int getBelimoStrAdr() { return getInt(belimoStrAdr); }

	/**
	 * Set the {@code belimoStrAdr} property.
	 * @see #belimoStrAdr
	 */
	public void setBelimoStrAdr(int v) { setInt(belimoStrAdr,v,null); }

	//endregion Property "belimoStrAdr"

	//region Property "configUnitCrIsOne"

	/**
	 * Slot for the {@code configUnitCrIsOne} property.
	 * @see #getConfigUnitCrIsOne
	 * @see #setConfigUnitCrIsOne
	 */
	public static final Property configUnitCrIsOne = newProperty(5, false, null);

	/**
	 * Get the {@code configUnitCrIsOne} property.
	 * @see #configUnitCrIsOne
	 */
	public boolean getConfigUnitCrIsOne() { return getBoolean(configUnitCrIsOne); }

	/**
	 * Set the {@code configUnitCrIsOne} property.
	 * @see #configUnitCrIsOne
	 */
	public void setConfigUnitCrIsOne(boolean v) { setBoolean(configUnitCrIsOne,v,null); }

	//endregion Property "configUnitCrIsOne"

	//region Property "configUnitRtIsNotOne"

	/**
	 * Slot for the {@code configUnitRtIsNotOne} property.
	 * @see #getConfigUnitRtIsNotOne
	 * @see #setConfigUnitRtIsNotOne
	 */
	public static final Property configUnitRtIsNotOne = newProperty(5, false, null);

	/**
	 * Get the {@code configUnitRtIsNotOne} property.
	 * @see #configUnitRtIsNotOne
	 */
	public boolean getConfigUnitRtIsNotOne() { return getBoolean(configUnitRtIsNotOne); }

	/**
	 * Set the {@code configUnitRtIsNotOne} property.
	 * @see #configUnitRtIsNotOne
	 */
	public void setConfigUnitRtIsNotOne(boolean v) { setBoolean(configUnitRtIsNotOne,v,null); }

	//endregion Property "configUnitRtIsNotOne"

	//region Property "configMeaningCrIsMm"

	/**
	 * Slot for the {@code configMeaningCrIsMm} property.
	 * @see #getConfigMeaningCrIsMm
	 * @see #setConfigMeaningCrIsMm
	 */
	public static final Property configMeaningCrIsMm = newProperty(5, false, null);

	/**
	 * Get the {@code configMeaningCrIsMm} property.
	 * @see #configMeaningCrIsMm
	 */
	public boolean getConfigMeaningCrIsMm() { return getBoolean(configMeaningCrIsMm); }

	/**
	 * Set the {@code configMeaningCrIsMm} property.
	 * @see #configMeaningCrIsMm
	 */
	public void setConfigMeaningCrIsMm(boolean v) { setBoolean(configMeaningCrIsMm,v,null); }

	//endregion Property "configMeaningCrIsMm"

	//region Property "configConstantSpeed"

	/**
	 * Slot for the {@code configConstantSpeed} property.
	 * @see #getConfigConstantSpeed
	 * @see #setConfigConstantSpeed
	 */
	public static final Property configConstantSpeed = newProperty(5, false, null);

	/**
	 * Get the {@code configConstantSpeed} property.
	 * @see #configConstantSpeed
	 */
	public boolean getConfigConstantSpeed() { return getBoolean(configConstantSpeed); }

	/**
	 * Set the {@code configConstantSpeed} property.
	 * @see #configConstantSpeed
	 */
	public void setConfigConstantSpeed(boolean v) { setBoolean(configConstantSpeed,v,null); }

	//endregion Property "configConstantSpeed"

	//region Property "hint"

	/**
	 * Slot for the {@code hint} property.
	 * @see #getHint
	 * @see #setHint
	 */
	public static final Property hint = newProperty(1, new String(""), null);

	/**
	 * Get the {@code hint} property.
	 * @see #hint
	 */
	public String getHint() { return getString(hint); }

	/**
	 * Set the {@code hint} property.
	 * @see #hint
	 */
	public void setHint(String v) { setString(hint,v,null); }

	//endregion Property "hint"

	//region Action "updateFlags"

	/**
	 * Slot for the {@code updateFlags} action.
	 * @see #updateFlags()
	 */
	public static final Action updateFlags = newAction(4,null);

	/**
	 * Invoke the {@code updateFlags} action.
	 * @see #updateFlags
	 */
	public void updateFlags() { invoke(updateFlags,null,null); }

	//endregion Action "updateFlags"

	//region Action "runForcedControl"

	/**
	 * Slot for the {@code runForcedControl} action.
	 * @see #runForcedControl(BScaMpForcedEnum cmd)
	 */
	public static final Action runForcedControl = newAction(4,BScaMpForcedEnum.make(0), 
		BFacets.makeNumeric(BUnit.getUnit("percent"),2,0.0,100.0));

	/**
	 * Invoke the {@code runForcedControl} action.
	 * @see #runForcedControl
	 */
	public void runForcedControl(BScaMpForcedEnum cmd) { invoke(runForcedControl,cmd,null); }

	//endregion Action "runForcedControl"

	//region Action "runSynchronisation"

	/**
	 * Slot for the {@code runSynchronisation} action.
	 * @see #runSynchronisation()
	 */
	public static final Action runSynchronisation = newAction(128,null);

	/**
	 * Invoke the {@code runSynchronisation} action.
	 * @see #runSynchronisation
	 */
	public void runSynchronisation() { invoke(runSynchronisation,null,null); }

	//endregion Action "runSynchronisation"

	//region Action "runAdaption"

	/**
	 * Slot for the {@code runAdaption} action.
	 * @see #runAdaption()
	 */
	public static final Action runAdaption = newAction(128,null);

	/**
	 * Invoke the {@code runAdaption} action.
	 * @see #runAdaption
	 */
	public void runAdaption() { invoke(runAdaption,null,null); }

	//endregion Action "runAdaption"

	//region Action "runTest"

	/**
	 * Slot for the {@code runTest} action.
	 * @see #runTest()
	 */
	public static final Action runTest = newAction(128, null);

	/**
	 * Invoke the {@code runTest} action.
	 * @see #runTest
	 */
	public void runTest() { invoke(runTest, null, null); }

	//endregion Action "runTest"

	//region Action "runFireTest"

	/**
	 * Slot for the {@code runFireTest} action.
	 * @see #runFireTest()
	 */
	public static final Action runFireTest = newAction(128,null);

	/**
	 * Invoke the {@code runFireTest} action.
	 * @see #runFireTest
	 */
	public void runFireTest() { invoke(runFireTest,null,null); }

	//endregion Action "runFireTest"

	//region Action "runDamperTest"

	/**
	 * Slot for the {@code runDamperTest} action.
	 * @see #runDamperTest()
	 */
	public static final Action runDamperTest = newAction(128,null);

	/**
	 * Invoke the {@code runDamperTest} action.
	 * @see #runDamperTest
	 */
	public void runDamperTest() { invoke(runDamperTest,null,null); }

	//endregion Action "runDamperTest"

	//region Action "runResetMalfunction"

	/**
	 * Slot for the {@code runResetMalfunction} action.
	 * @see #runResetMalfunction()
	 */
	public static final Action runResetMalfunction = newAction(128,null);

	/**
	 * Invoke the {@code runResetMalfunction} action.
	 * @see #runResetMalfunction
	 */
	public void runResetMalfunction() { invoke(runResetMalfunction,null,null); }

	//endregion Action "runResetMalfunction"

	//region Action "runSetRelative"

	/**
	 * Slot for the {@code runSetRelative} action.
	 * @see #runSetRelative(BDouble val)
	 */
	public static final Action runSetRelative = newAction(0,BDouble.make(0.0), null);

	/**
	 * Invoke the {@code runSetRelative} action.
	 * @see #runSetRelative
	 */
	public void runSetRelative(BDouble val) { invoke(runSetRelative,val,null); }

	//endregion Action "runSetRelative"

	//region Action "replaceDevice"

	/**
	 * Slot for the {@code replaceDevice} action.
	 * @see #replaceDevice(BString strSeriesNo)
	 */
	public static final Action replaceDevice = newAction(128,BString.make("00000-00000-000-000"), null);

	/**
	 * Invoke the {@code replaceDevice} action.
	 * @see #replaceDevice
	 */
	public void replaceDevice(BString strSeriesNo) { invoke(replaceDevice,strSeriesNo,null); }

	//endregion Action "replaceDevice"

	//region Action "setNewAddress"

	/**
	 * Slot for the {@code setNewAddress} action.
	 * @see #setNewAddress(BScaMpAddressEnum iVal)
	 */
	public static final Action setNewAddress = newAction(4,BScaMpAddressEnum.make(0), null);

	/**
	 * Invoke the {@code setNewAddress} action.
	 * @see #setNewAddress
	 */
	public void setNewAddress(BScaMpAddressEnum iVal) { invoke(setNewAddress,iVal,null); }

	//endregion Action "setNewAddress"

	//region Action "updateStatusText"

	/**
	 * Slot for the {@code updateStatusText} action.
	 * @see #updateStatusText()
	 */
	public static final Action updateStatusText = newAction(4,null);

	/**
	 * Invoke the {@code updateStatusText} action.
	 * @see #updateStatusText
	 */
	public void updateStatusText() { invoke(updateStatusText,null,null); }

	//endregion Action "updateStatusText"

	//region Action "setSpecialFunc"

	/**
	 * Slot for the {@code setSpecialFunc} action.
	 * @see #setSpecialFunc(BScaMpSpecialFuncEnum iVal)
	 */
	public static final Action setSpecialFunc = newAction(0,BScaMpSpecialFuncEnum.make(0), null);

	/**
	 * Invoke the {@code setSpecialFunc} action.
	 * @see #setSpecialFunc
	 */
	public void setSpecialFunc(BScaMpSpecialFuncEnum iVal) { invoke(setSpecialFunc,iVal,null); }

	//endregion Action "setSpecialFunc"

	//region Action "updateOpRangeFacet"

	/**
	 * Slot for the {@code updateOpRangeFacet} action.
	 * @see #updateOpRangeFacet()
	 */
	public static final Action updateOpRangeFacet = newAction(0, null);

	/**
	 * Invoke the {@code updateOpRangeFacet} action.
	 * @see #updateOpRangeFacet
	 */
	public void updateOpRangeFacet() { invoke(updateOpRangeFacet,null,null); }

	//endregion Action "updateOpRangeFacet"

	//region Type

	@Override
	public Type getType() { return TYPE; }
	
	public static final Type TYPE = Sys.loadType(BScaMpDevice.class);

	//endregion Type

	//*********************************************************************************************************
	// References
	//*********************************************************************************************************
	Lexicon lex = Lexicon.make("valletoScaMp");
	/**
	 * This is the parent network, cached by isParentLegal. It is null until the parent has been
	 * checked, and propagateName then uses the device name alone.
	 */
	BScaMpNetwork mpNetwork = null;

	//*********************************************************************************************************
	// Attribute
	//*********************************************************************************************************
	protected Clock.Ticket clearStatus = null;
	/**
	 * This is the hint text shown when a command is invoked while the network is still enabled.
	 */
	protected static final String STR_ERR_ENABLED = "You must set MpNetwork to Enabled=false first!";

	//*********************************************************************************************************
	// Property Methods
	//*********************************************************************************************************

	@Override																			// NOTE: Framework
	public void changed(Property prop, Context cx)
	{
		super.changed(prop, cx);

		// changed also fires while the component is being loaded, before it starts. Those calls
		// are skipped, so status and points are only touched once running; started() repeats the
		// name and flag updates for that reason.
		if (!isRunning())
			return;

		if(prop == statusLink)
		{
			int iBits = getStatusLink().getBits();
			// A non-ok link status only changes the points. This device's own status is not
			// updated here and keeps its last value.
			if(iBits != 0)
			{
				// A disabled parent disables the points; any other status bit makes them stale.
				if(getStatusLink().isDisabled())
					getPoints().setDisabled();
				else getPoints().setStale();
			}
			else
			{
				// An ok link status is copied only while this device is enabled, so a disabled
				// device stays DISABLED.
				if(getEnabled())
				{
					setStatus(getStatusLink());
					getPoints().setStale();
				}
			}
		}
		else if (prop == enabled)
		{
    		if (getEnabled())
    		{
    			// Re-enabling takes the parent's current status instead of assuming ok, and marks
    			// the points stale until they are read again.
    			setStatus(getStatusLink());
    			getPoints().setStale();
    		}
    		else
    		{
				setStatus(BStatus.make(BStatus.DISABLED));
    			getPoints().setDisabled();
    		}

			// The points property is a BScaMpPoints child, so the array normally has one entry.
			// Only the first is asked to recheck polling after the enabled change.
			BScaMpPoints[] points = (BScaMpPoints[]) getChildren(BScaMpPoints.class);
			if (points.length > 0)
			{
				points[0].doCheckPolled();
			}
    	}
		else if (prop == deviceName)
		{
			propagateName();
		}
		else if (prop == profile)
		{
			// A profile change re-runs the flag update at once, so actions and config properties
			// follow the new profile without a restart.
			doUpdateFlags();
		}
	}

	@Override																			// NOTE: Framework
	public void started() throws Exception
	{
		super.started();

		// Both steps run on every start because changes made before the component ran were skipped
		// in changed().
		propagateName();
		doUpdateFlags();

		// link the parent's status to statusLink
		String strOrd = getNavOrd().toString();
		// This builds the parent's slot ord from this component's nav ord: keep the part from
		// "slot:" on, then drop the last path segment. Example: "station:|slot:/Drivers/Net/Dev1"
		// becomes "slot:/Drivers/Net".
		int iPos = strOrd.indexOf("slot:");
		if (iPos != -1) { strOrd = strOrd.substring(iPos); }

		iPos = strOrd.lastIndexOf("/");
		if (iPos != -1) { strOrd = strOrd.substring(0, iPos); }

		// This links the parent's status slot into statusLink and is created enabled. changed()
		// reacts to statusLink, so the device and its points follow the network's status.
		BLink link = new BLink(BOrd.make(strOrd), "status", "statusLink", true);
		// add throws when linkStatL already exists, as after a restart with the link saved. The
		// exception is ignored, so only one such link is kept.
		try 	{ add("linkStatL", link); }
		catch (Exception e) {}

	}

	//*********************************************************************************************************
	// General Methods
	//*********************************************************************************************************
	protected void propagateName()
	{
		String strNetworkName = "";
		// mpNetwork is only assigned in isParentLegal. Until then the name is the device name
		// alone.
		if (mpNetwork != null)
			strNetworkName = mpNetwork.getMpNetworkName();
		
		// Example: network name "Net1" and device name "Dev" give "Net1_Dev". With no network
		// known, or an empty network name, the result is just "Dev".
		if (!strNetworkName.isEmpty())
			setMpName(strNetworkName + "_" + getDeviceName());
		else setMpName(getDeviceName());
	}

	public void doUpdateDaliName() { propagateName(); }

	public void doUpdateStatusText ()
	{
	}

	//*********************************************************************************************************
	//Standard Methods
	//*********************************************************************************************************
	public boolean isParentLegal(BComponent parent)
	{
		if (parent instanceof BScaMpNetwork)
		{
			// Accepting the parent also caches it in mpNetwork, which propagateName reads.
			mpNetwork= (BScaMpNetwork)parent;
			return true;
		}
		return false;
	}

	public BIcon getIcon() {  return BIcon.make(BOrd.make("module://icons/x16/device.png")); }


	//*********************************************************************************************************
	// Actions
	//*********************************************************************************************************

	public void doUpdateFlags()
	{
		int iProfile = getProfile().getOrdinal();
		Slot slots[] = this.getSlotsArray();

		//**** Actions
		for (Slot slot : slots)
		{
			String slotName = slot.getName();

			// setFlags replaces a slot's whole flag word. Within one pass, the last call for a
			// slot wins, so the checks after the switch override what the switch chose. Values
			// used: 0 shows an action, 4 hides it, 128 shows it and asks for confirmation, 7 hides
			// a slot and marks it read-only and transient, and 6 hides a config property and marks
			// it transient.
			if (slot.isAction() && slotName.startsWith("run"))
			{
				// Profile ordinals with no case, such as 0, leave the action's flags as they were.
				// The checks after the switch still apply to them.
				switch (iProfile)
				{
				// Under profiles 1 to 3, forced-control and set-relative actions are shown without
				// flags and every other run action asks for confirmation. Under profile 4, those
				// two are hidden instead.
				case 1: 	// fallthrough
				case 2: 	// fallthrough
				case 3: 	// fallthrough
				case 4:
					if (slotName.startsWith("runForced")) {
						if (iProfile != 4) setFlags(slot, 0);
						else setFlags(slot, 4);
					}
					else if (slotName.startsWith("runSet")) {
						if (iProfile != 4) setFlags(slot, 0);
						else setFlags(slot, 4);
					}
					else setFlags(slot, 128);
					break;
				// Profile 5 shows set, forced and adaption actions and hides every other run
				// action.
				case 5:
					if (slotName.startsWith("runSet") || slotName.startsWith("runForced") || slotName.startsWith("runAdapt"))
						setFlags(slot, 0);
					else setFlags(slot, 4);
					break;
				// Profiles 6 and 7 hide every run action. Profile 7 is also the default of the
				// profile property.
				case 6:
				case 7:
					setFlags(slot, 4);
					break;
				}
				// These run after the switch, so they take precedence. Outside profile 4, fire and
				// damper test actions are hidden whatever the switch set.
				if (iProfile != 4)
				{
					if (slotName.startsWith("runFire")) setFlags(slot, 4);
					if (slotName.startsWith("runDamper")) setFlags(slot, 4);
				}
				// runTest keeps what the switch set only under profile 2. Every other profile
				// hides it.
				if (iProfile != 2 && slotName.startsWith("runTest")) setFlags(slot, 4);
			}
			//**** Configuration
			if (slot.isProperty() && slotName.startsWith("config"))
			{
				// Under profiles 2, 6 and 7 every config property is hidden and transient. Other
				// profiles leave config flags as they are, so changing to another profile does not
				// restore them here.
				switch (iProfile)
				{
				case 2:
				case 6:
				case 7:
					setFlags(slot, 6);
					break;
				}
			}
			//**** Infos
			if (iProfile != 4)
			{
				if (slotName.startsWith("isFire")) setFlags(slot, 7);
				if (slotName.startsWith("isDamper")) setFlags(slot, 7);
				if (slotName.startsWith("isAmbient")) setFlags(slot, 7);
				if (slotName.startsWith("isInternal")) setFlags(slot, 7);
				// The special function action is for fire damper devices only.
				if (slotName.startsWith("setSpecial")) setFlags(slot, 4);
			}
			else
			{
				// For profile 4 these replace the flags 4 that the switch has just given runForced
				// and runSet slots, so the later call decides.
				if (slotName.startsWith("runForced")) setFlags(slot, 7);
				if (slotName.startsWith("runSet")) setFlags(slot, 7);
				if (slotName.startsWith("setSpecial")) setFlags(slot, 0);
			}
		}
	}

	public void doUpdateOpRangeFacet()
	{
		// Only the display facets change. The stored configOperatingRange value is not rescaled
		// when the unit choice flips.
		Slot slot = getSlot("configOperatingRange");
		// Devcat ordinal 3 shows the range in millimetres; every other category shows it in
		// angular degrees.
		if (getDevcat().getOrdinal() == 3)
		{
			// With configUnitCrIsOne set, the range is whole units up to 65535. Otherwise it is
			// two decimals up to 655.35, the same 16-bit span divided by 100.
			if (getConfigUnitCrIsOne())
				setFacets(slot, BFacets.makeNumeric(BUnit.getUnit("millimeter"), 0, 0.0, 65535.0));
			else setFacets(slot, BFacets.makeNumeric(BUnit.getUnit("millimeter"), 2, 0.0, 655.35));
		}
		else
		{
			if (getConfigUnitCrIsOne())
				setFacets(slot, BFacets.makeNumeric(BUnit.getUnit("degrees angular"), 0, 0.0, 65535.0));
			else setFacets(slot, BFacets.makeNumeric(BUnit.getUnit("degrees angular"), 2, 0.0, 655.35));
		}
	}

	public void doRunForcedControl(BScaMpForcedEnum cmd) throws Exception
	{
		// The cast relies on isParentLegal admitting only BScaMpNetwork parents. Commands are only
		// started while the network is disabled; otherwise the hint is set and the action fails
		// with an exception.
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }

		BScaMpJobParams params = new BScaMpJobParams();

		// Each command table gives the command code at index 0, the parameter byte count at index
		// 1 and the expected answer length at index 2. Every job below reads its table the same
		// way.
		params.setMpCc(BScaMpCommEnum.MP_SET_FORCED_CONTROL[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_SET_FORCED_CONTROL[1]];
		// The enum ordinal becomes the first parameter byte. Any further bytes stay zero, as Java
		// initialises new arrays.
		bytes[0] = (byte)cmd.getOrdinal();
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_SET_FORCED_CONTROL[2]);
		params.setMask(256);
		// The target list is a semicolon-terminated list of device names and holds only this
		// device.
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doRunSynchronisation() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }

		BScaMpJobParams params = new BScaMpJobParams();

		// Synchronisation, adaption and test share the MP_START_ADAPTION command. They differ only
		// in the first parameter byte; the rest stay zero.
		params.setMpCc(BScaMpCommEnum.MP_START_ADAPTION[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_START_ADAPTION[1]];
		bytes[0] = (byte)0xAA;
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_START_ADAPTION[2]);
		params.setMask(256);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doRunAdaption() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }

		BScaMpJobParams params = new BScaMpJobParams();

		params.setMpCc(BScaMpCommEnum.MP_START_ADAPTION[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_START_ADAPTION[1]];
		// This differs from synchronisation and test only in this byte.
		bytes[0] = (byte)0x55;
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_START_ADAPTION[2]);
		params.setMask(256);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doRunTest() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }

		BScaMpJobParams params = new BScaMpJobParams();

		params.setMpCc(BScaMpCommEnum.MP_START_ADAPTION[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_START_ADAPTION[1]];
		// This differs from synchronisation and adaption only in this byte.
		bytes[0] = (byte)0x61;
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_START_ADAPTION[2]);
		params.setMask(256);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doRunFireTest() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }

		BScaMpJobParams params = new BScaMpJobParams();

		// Fire test and damper test share MP_START_TESTRUN_FIRE. The first parameter byte selects
		// which one runs.
		params.setMpCc(BScaMpCommEnum.MP_START_TESTRUN_FIRE[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_START_TESTRUN_FIRE[1]];
		bytes[0] = (byte)0x61;
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_START_TESTRUN_FIRE[2]);
		params.setMask(256);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doRunDamperTest() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }

		BScaMpJobParams params = new BScaMpJobParams();

		params.setMpCc(BScaMpCommEnum.MP_START_TESTRUN_FIRE[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_START_TESTRUN_FIRE[1]];
		// This differs from the fire test only in this byte.
		bytes[0] = (byte)0x62;
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_START_TESTRUN_FIRE[2]);
		params.setMask(256);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doRunResetMalfunction() throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }
		BScaMpJobParams params = new BScaMpJobParams();

		params.setMpCc(BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[1]];
		// Only the first parameter byte is set; any others stay zero.
		bytes[0] = (byte)0xFF;
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_RESET_MALFUNCTION_STATE[2]);
		params.setMask(256);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doRunSetRelative(BDouble val) throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }
		double dVal = val.getDouble();
		// Values below 0 or above 100 return silently. No hint is set and nothing is thrown,
		// unlike the enabled check above.
		if (dVal < 0 || dVal > 100 ) return;

		BScaMpJobParams params = new BScaMpJobParams();
		params.setMpCc(BScaMpCommEnum.MP_SET_RELATIVE[0]);
		// MP_SET_RELATIVE[1] must be at least two, since both bytes of the word are written.
		byte[] bytes = new byte[BScaMpCommEnum.MP_SET_RELATIVE[1]];
		// The value is scaled to hundredths and sent as an unsigned 16-bit big-endian word. 12.5
		// becomes 1250, sent as 0x04 0xE2. 100 becomes 10000, sent as 0x27 0x10, so the range
		// check above keeps the word within 16 bits. The word is rounded to the nearest 0.01, so
		// 0.29 gives 29.
		int iValue = (int)Math.round(dVal * 100);
		bytes[0] = (byte)((iValue >> 8) & 0xFF);
		bytes[1] = (byte)(iValue & 0xFF);
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_SET_RELATIVE[2]);
		params.setMask(256);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doSetNewAddress	(BScaMpAddressEnum val) throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }
		int iVal = val.getOrdinal();
		// Ordinals outside 1 to 17 return silently, with no hint, no exception and no job.
		if (iVal < 1 || iVal > 17) return;

		BScaMpJobParams params = new BScaMpJobParams();

		params.setMpCc(BScaMpCommEnum.MP_SET_MP_ADDRESS[0]);
		// The block holds five series-number bytes plus the address at index 5, so
		// MP_SET_MP_ADDRESS[1] must be at least six.
		byte[] bytes = new byte[BScaMpCommEnum.MP_SET_MP_ADDRESS[1]];

		String strSeriesNo = getSeriesNo();
		// newMpAddress is updated before the series number is parsed, so it stays changed even if
		// parsing fails below and no job is started.
		setNewMpAddress(BScaMpAddressEnum.make(iVal));

		// The address byte goes at index 5, after the five series-number bytes. It is looked up in
		// Addrs by ordinal.
		bytes[5] = (byte)(BScaMpCommEnum.Addrs[iVal] & 0xFF);
		try
		{
			// The series number follows the layout of the default "00000-00000-000-000".
			// Characters 0 to 4 and 6 to 10 are each sent as a 16-bit big-endian value, the group
			// at 12 to 14 is not sent, and everything from 16 on is sent as one byte. Example:
			// "12345-06789-000-042" gives 0x30 0x39, then 0x1A 0x85, then 0x2A.
			iVal = Integer.parseInt(strSeriesNo.substring(0, 5)); // Seriennr. 1. Teil
			bytes[0] = (byte)((iVal >> 8)&0xFF);
			bytes[1] = (byte)(iVal &0xFF);
			iVal = Integer.parseInt(strSeriesNo.substring(6, 11)); // Seriennr. 2. Teil
			bytes[2] = (byte)((iVal >> 8)&0xFF);
			bytes[3] = (byte)(iVal &0xFF);
			// The stored seriesNo is not shape-checked here. substring(16) takes the whole tail,
			// and a short or non-numeric string throws, which sets the hint and starts no job.
			iVal = Integer.parseInt(strSeriesNo.substring(16)); // Seriennr. 3. Teil
			// Only the low eight bits of the last group are kept, so values above 255 wrap; 300 is
			// sent as 44.
			bytes[4] = (byte)(iVal & 0xFF);
		}
		catch(Exception ex) { setHint("Wrong Series Number"); return; }

		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_SET_MP_ADDRESS[2]);
		// Both address jobs use mask 64; every other job in this class uses 256.
		params.setMask(64);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}

	public void doReplaceDevice(BString strVal) throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }

		String strSeriesNo = strVal.getString();
		// The hint is set to the error first and cleared only after every check and the parsing
		// pass. Every early return below therefore leaves "Wrong Series Number" showing.
		setHint("Wrong Series Number");

		// This is only a shape check: 19 characters with dashes at 5, 11 and 15. Whether the
		// groups are digits is left to parseInt below.
		if (strSeriesNo.length() != 19) return;
		if (strSeriesNo.charAt(5) != '-') return;
		if (strSeriesNo.charAt(11) != '-') return;
		if (strSeriesNo.charAt(15) != '-') return;

		BScaMpJobParams params = new BScaMpJobParams();

		params.setMpCc(BScaMpCommEnum.MP_SET_MP_ADDRESS[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_SET_MP_ADDRESS[1]];

		// Unlike doSetNewAddress, this sends the device's current mpAddress. newMpAddress is set
		// to match it before the series number is parsed.
		int iVal = getMpAddress().getOrdinal();
		setNewMpAddress(BScaMpAddressEnum.make(iVal));

		bytes[5] = (byte)(BScaMpCommEnum.Addrs[iVal] & 0xFF);

		try
		{
			iVal = Integer.parseInt(strSeriesNo.substring(0, 5)); // Seriennr. 1. Teil
			bytes[0] = (byte)((iVal >> 8)&0xFF);
			bytes[1] = (byte)(iVal &0xFF);
			iVal = Integer.parseInt(strSeriesNo.substring(6, 11)); // Seriennr. 2. Teil
			bytes[2] = (byte)((iVal >> 8)&0xFF);
			bytes[3] = (byte)(iVal &0xFF);
			iVal = Integer.parseInt(strSeriesNo.substring(16)); // Seriennr. 3. Teil
			bytes[4] = (byte)(iVal & 0xFF);
		}
		catch(Exception ex)
		{
			return;
		}
		setHint("");
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_SET_MP_ADDRESS[2]);
		params.setMask(64);
		params.setDeviceNames(this.getName() + ";");
		// Only this job also hands the series number string to the network, in addition to its
		// bytes in the parameter block.
		params.setMpSeriesNo(strSeriesNo);

		network.doStartCommJob(params);
	}

	public void doSetSpecialFunc(BScaMpSpecialFuncEnum eVal) throws Exception
	{
		BScaMpNetwork network = (BScaMpNetwork) getParent();
		if (network.getEnabled()) { setHint(STR_ERR_ENABLED); throw new Exception("Only available in configuration mode!"); }

		BScaMpJobParams params = new BScaMpJobParams();
		params.setMpCc(BScaMpCommEnum.MP_SET_SPEC_FUNC[0]);
		byte[] bytes = new byte[BScaMpCommEnum.MP_SET_SPEC_FUNC[1]];
		// Masked to one byte, so ordinals above 255 would keep only their low eight bits.
		bytes[0] = (byte)(eVal.getOrdinal()&0xFF);
		params.setMpParams(BBlob.make(bytes));
		params.setMpAnslen(BScaMpCommEnum.MP_SET_SPEC_FUNC[2]);
		params.setMask(256);
		params.setDeviceNames(this.getName() + ";");

		network.doStartCommJob(params);
	}
}
