/*
 * Holds the outcome of the get-extended-event request for one device: the number of event bytes
 * and one set of event bits per answer byte, in answer order. The command table lists that request
 * as code 0x15 with a five-byte answer, which matches the five bit properties here. The struct has
 * no logic of its own; it is filled from outside, and maxEvents tells which of the properties
 * carry device data, since the last two apply only to devices with more than three event bytes.
 * Every bit property starts at BScaMpExtEventBits.DEFAULT and maxEvents at 0, so a struct that was
 * never filled reports zero event bytes.
 */
package com.valleto.scamp;

import com.valleto.scamp.network.BScaMpExtEventBits;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Extended events of a device as read by the configuration job (get extended event). Each byte of
 * the answer is kept as its event bits.
 */
public class BScaMpExtEvents
  extends BStruct
{

  //region Property "maxEvents"

  /**
   * Slot for the {@code maxEvents} property.
   * Number of event bytes the device has (its key length).
   * @see #getMaxEvents
   * @see #setMaxEvents
   */
  public static final Property maxEvents = newProperty(1, 0, null);

  /**
   * Get the {@code maxEvents} property.
   * @see #maxEvents
   */
  public int getMaxEvents() { return getInt(maxEvents); }

  /**
   * Set the {@code maxEvents} property.
   * @see #maxEvents
   */
  public void setMaxEvents(int v) { setInt(maxEvents, v, null); }

  //endregion Property "maxEvents"

  //region Property "key1OrEvent1"

  /**
   * Slot for the {@code key1OrEvent1} property.
   * Events of key 1 or event 1 (answer byte 1).
   * @see #getKey1OrEvent1
   * @see #setKey1OrEvent1
   */
  public static final Property key1OrEvent1 = newProperty(1, BScaMpExtEventBits.DEFAULT, null);

  /**
   * Get the {@code key1OrEvent1} property.
   * @see #key1OrEvent1
   */
  public BScaMpExtEventBits getKey1OrEvent1() { return (BScaMpExtEventBits)get(key1OrEvent1); }

  /**
   * Set the {@code key1OrEvent1} property.
   * @see #key1OrEvent1
   */
  public void setKey1OrEvent1(BScaMpExtEventBits v) { set(key1OrEvent1, v, null); }

  //endregion Property "key1OrEvent1"

  //region Property "key2OrEvent2"

  /**
   * Slot for the {@code key2OrEvent2} property.
   * Events of key 2 or event 2 (answer byte 2).
   * @see #getKey2OrEvent2
   * @see #setKey2OrEvent2
   */
  public static final Property key2OrEvent2 = newProperty(1, BScaMpExtEventBits.DEFAULT, null);

  /**
   * Get the {@code key2OrEvent2} property.
   * @see #key2OrEvent2
   */
  public BScaMpExtEventBits getKey2OrEvent2() { return (BScaMpExtEventBits)get(key2OrEvent2); }

  /**
   * Set the {@code key2OrEvent2} property.
   * @see #key2OrEvent2
   */
  public void setKey2OrEvent2(BScaMpExtEventBits v) { set(key2OrEvent2, v, null); }

  //endregion Property "key2OrEvent2"

  //region Property "powerOnAction"

  /**
   * Slot for the {@code powerOnAction} property.
   * Action on power on (answer byte 3).
   * @see #getPowerOnAction
   * @see #setPowerOnAction
   */
  public static final Property powerOnAction = newProperty(1, BScaMpExtEventBits.DEFAULT, null);

  /**
   * Get the {@code powerOnAction} property.
   * @see #powerOnAction
   */
  public BScaMpExtEventBits getPowerOnAction() { return (BScaMpExtEventBits)get(powerOnAction); }

  /**
   * Set the {@code powerOnAction} property.
   * @see #powerOnAction
   */
  public void setPowerOnAction(BScaMpExtEventBits v) { set(powerOnAction, v, null); }

  //endregion Property "powerOnAction"

  //region Property "unlockEvent"

  /**
   * Slot for the {@code unlockEvent} property.
   * Unlock event (answer byte 4, devices with more than 3 event bytes).
   * @see #getUnlockEvent
   * @see #setUnlockEvent
   */
  public static final Property unlockEvent = newProperty(1, BScaMpExtEventBits.DEFAULT, null);

  /**
   * Get the {@code unlockEvent} property.
   * @see #unlockEvent
   */
  public BScaMpExtEventBits getUnlockEvent() { return (BScaMpExtEventBits)get(unlockEvent); }

  /**
   * Set the {@code unlockEvent} property.
   * @see #unlockEvent
   */
  public void setUnlockEvent(BScaMpExtEventBits v) { set(unlockEvent, v, null); }

  //endregion Property "unlockEvent"

  //region Property "changeReversSwitch"

  /**
   * Slot for the {@code changeReversSwitch} property.
   * Change of the reversing switch (answer byte 5, devices with more than 3 event bytes).
   * @see #getChangeReversSwitch
   * @see #setChangeReversSwitch
   */
  public static final Property changeReversSwitch = newProperty(1, BScaMpExtEventBits.DEFAULT, null);

  /**
   * Get the {@code changeReversSwitch} property.
   * @see #changeReversSwitch
   */
  public BScaMpExtEventBits getChangeReversSwitch() { return (BScaMpExtEventBits)get(changeReversSwitch); }

  /**
   * Set the {@code changeReversSwitch} property.
   * @see #changeReversSwitch
   */
  public void setChangeReversSwitch(BScaMpExtEventBits v) { set(changeReversSwitch, v, null); }

  //endregion Property "changeReversSwitch"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  /**
   * Sys.loadType builds the type from this class and its static Property fields, and getType
   * returns it, so every instance reports the same type. The bit properties run in answer order
   * (key 1, key 2, power-on action, unlock, reversing switch), so slot order follows the byte
   * numbers given in their comments. maxEvents is described as the device's key length, the figure
   * BScaMpDevice holds as keylen.
   */
  public static final Type TYPE = Sys.loadType(BScaMpExtEvents.class);

  //endregion Type
}
