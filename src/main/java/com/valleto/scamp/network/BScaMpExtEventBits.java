/*
 * Immutable Niagara simple value holding one event byte, built through make, which keeps the low 8
 * bits, or as DEFAULT, and compared, hashed and shown by those bits.
 */
package com.valleto.scamp.network;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The eight event bits of one extended event byte of a device, as read with the get extended
 * event command. Immutable; shown as the bits from 7 down to 0, e.g. "00010010".
 */
  public final class BScaMpExtEventBits
    extends BSimple
  {

  public static final BScaMpExtEventBits DEFAULT = new BScaMpExtEventBits(0);

  /**
   * Makes the bits of one answer byte; only the low 8 bits of iBits are kept.
   */
  public static BScaMpExtEventBits make(int iBits)
  {
    // Masking keeps bits in 0 to 255, which toString relies on; a sign-extended byte of -1 becomes
    // 0xFF, shown as "11111111".
    return new BScaMpExtEventBits(iBits & 0xFF);
  }

  private BScaMpExtEventBits(int iBits)
  {
    this.bits = iBits;
  }

  public boolean equals(Object obj)
  {
    return (obj instanceof BScaMpExtEventBits) && ((BScaMpExtEventBits)obj).bits == bits;
  }

  public int hashCode() { return bits; }

  public String toString()
  {
    // OR-ing in 0x100 forces nine binary digits with a leading 1, which substring(1) drops so
    // leading zeros stay: 18 gives "100010010", then "00010010".
    String str = Integer.toBinaryString(bits | 0x100);
    return str.substring(1);
  }

  private final int bits;

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScaMpExtEventBits.class);
}
