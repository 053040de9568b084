/*
 * Constant table of MP-bus commands, each given as code, parameter count and answer count, plus
 * the address byte table that the set-address command uses; the class holds data only.
 */
package com.valleto.scamp.enums;

/**
 * MP-bus command table. Each entry is {command code, parameter byte count, answer byte count}.
 * Command codes stay below 0x80. Codes the point classes name directly are 4 (output value),
 * 0x1C (damper position), 0x39 (flow), 0x4B (forced state) and 0x6F (data pool read).
 */
public final class BScaMpCommEnum
{
  /**
   * E.g. series number: code 0x01, no parameters, 7 answer bytes; a request frame built by
   * ScaIoMpFuncs carries a code, an answer length and a parameter count, the figures each entry
   * holds.
   */
  public static final int[] MP_GET_SERIES_NO            = { 0x01, 0, 7 };
  /**
   * Six parameter bytes make an 11-byte request frame, once the address, code, answer length,
   * parameter count and check byte are added.
   */
  public static final int[] MP_SET_MP_ADDRESS           = { 0x02, 6, 0 };
  public static final int[] MP_GET_FIRMWARE             = { 0x03, 0, 3 };
  public static final int[] MP_GET_STRING_ADDRESS       = { 0x05, 0, 6 };
  public static final int[] MP_PEEK                     = { 0x06, 3, 7 };
  public static final int[] MP_GET_STATE                = { 0x0A, 0, 7 };
  public static final int[] MP_GET_SETTINGS             = { 0x0B, 0, 6 };
  public static final int[] MP_GET_STRESS               = { 0x0C, 0, 6 };
  public static final int[] MP_SET_FORCED_CONTROL       = { 0x0E, 1, 0 };
  public static final int[] MP_GET_MIN_MID_MAX          = { 0x10, 0, 6 };
  public static final int[] MP_GET_MODULE_CONFIG        = { 0x11, 0, 4 };
  public static final int[] MP_GET_TRANSIT_TIME         = { 0x12, 0, 6 };
  public static final int[] MP_GET_BUS_WATCHDOG         = { 0x13, 0, 1 };
  public static final int[] MP_GET_VSETTINGS            = { 0x14, 0, 6 };
  /**
   * Five answer bytes, the same count as the event-bit properties of BScaMpExtEvents.
   */
  public static final int[] MP_GET_EXT_EVENT            = { 0x15, 0, 5 };
  public static final int[] MP_GET_MALFUNCTION_STATE    = { 0x1A, 0, 1 };
  public static final int[] MP_GET_MALFUNCTION_MASK     = { 0x1B, 0, 1 };
  public static final int[] MP_RESET_MALFUNCTION_STATE  = { 0x1D, 1, 0 };
  public static final int[] MP_GET_RELATIVE             = { 0x24, 0, 4 };
  public static final int[] MP_SET_RELATIVE             = { 0x25, 2, 0 };
  public static final int[] MP_GET_SENSOR_VALUES        = { 0x30, 0, 6 };
  public static final int[] MP_START_ADAPTION           = { 0x40, 1, 0 };
  public static final int[] MP_SET_SPEC_FUNC            = { 0x41, 1, 0 };
  public static final int[] MP_START_TESTRUN_FIRE       = { 0x56, 1, 0 };
  public static final int[] MP_SET_DATA                 = { 0x70, 6, 0 };
  public static final int[] MP_LOGIN                    = { 0x71, 4, 0 };

  /**
   * Address byte of the set address command, indexed by the BScaMpAddressEnum ordinal: 0x80 plus
   * the address for 1 to 16, and 0x01 for 17, which releases the address.
   */
  public static final int[] Addrs = {
    0x00,
    0x81, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88,
    0x89, 0x8A, 0x8B, 0x8C, 0x8D, 0x8E, 0x8F, 0x90,
    0x01
  };
}
