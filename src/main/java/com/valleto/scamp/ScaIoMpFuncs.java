/*
 * Runs one request-and-answer exchange on the MP bus as a small state machine shared between the
 * caller and the code that delivers answers. setTxAndFire frames and sends the request.
 * setRxAnswer collects answer chunks or a time-out and decides the outcome. getLayer2 and
 * isValidAnswer are polled to see when and how the exchange finished. State changes happen under
 * the object's lock, so the layer-2 state and the outcome are always seen as a pair.
 */
package com.valleto.scamp;

import com.valleto.scamp.network.BScaMpJobParams;

import javax.baja.sys.BBlob;

/**
 * One MP-bus request and its answer. The request is sent as raw bytes through the network's
 * commSendT topic (the MpBus terminal's sendRaw); the answer comes back in chunks through
 * commResultA and is collected with setRxAnswer.
 * <p>
 * Request frame: address, command code, answer length, parameter length, parameters, check byte.
 * Answer frame:  address, status, data length, data, check byte.
 * The check byte is the XOR of all bytes before it. Status 0 means the data is valid; any other
 * status is the device's error code and comes with no data.
 * <p>
 * getLayer2 is -1 before sending (and after a time-out that is to be repeated), 1 while waiting
 * and 0 once the request is complete, answered or not. isValidAnswer then tells the outcome:
 * 1 valid, -2 no answer, -3 bad frame, -4 error code from the device.
 */
public class ScaIoMpFuncs
{
  /**
   * Answer data from index 1 on; index 0 holds the number of data bytes. On a device error index 1
   * holds the error code.
   */
  public byte[] aAnswer = new byte[256];
  public String strException = "";

  static final int LAYER2_IDLE     = -1;
  static final int LAYER2_COMPLETE = 0;
  static final int LAYER2_WAITING  = 1;

  static final int VALID       = 1;
  /**
   * Initial outcome, before any request has completed; a later request does not reset it, so read
   * isValidAnswer only once getLayer2 is 0.
   */
  static final int NOT_ANSWERED = -1;
  static final int NO_ANSWER   = -2;
  static final int BAD_FRAME   = -3;
  static final int DEVICE_ERROR = -4;

  /**
   * A request that times out is sent this many times in all before it counts as not answered.
   */
  static final int MAX_SENDS = 2;

  int iLayer2 = LAYER2_IDLE;
  int iValid  = NOT_ANSWERED;
  int iSends  = 0;
  int iAddress = 0;
  byte[] rx = new byte[0];

  public synchronized int getLayer2()
  {
    return iLayer2;
  }

  public synchronized int isValidAnswer()
  {
    return iValid;
  }

  /**
   * Builds the request frame from the job's address, command, answer length and parameters and
   * fires it. The state is set to waiting before firing, since the answer may arrive before the
   * fire returns. Returns the frame sent, or null with strException set.
   */
  public Object setTxAndFire(BScaMpNetwork net, BScaMpJobParams params)
  {
    BBlob blob = null;
    try
    {
      byte[] para = params.getMpParams().copyBytes();
      byte[] frame = new byte[para.length + 5];
      frame[0] = (byte)params.getMpAddress();
      frame[1] = (byte)params.getMpCc();
      frame[2] = (byte)params.getMpAnslen();
      frame[3] = (byte)para.length;
      System.arraycopy(para, 0, frame, 4, para.length);
      // XOR of all bytes before it; e.g. a firmware request to address 1 with answer length 3 and
      // no parameters, 01 03 03 00, gives 01^03^03^00 = 01.
      frame[frame.length - 1] = getCheck(frame, frame.length - 1);
      blob = BBlob.make(frame);

      synchronized(this)
      {
        // Masked to 0 to 255 so it compares with the unsigned first answer byte.
        iAddress = params.getMpAddress() & 0xFF;
        rx = new byte[0];
        iLayer2 = LAYER2_WAITING;
        // iSends counts every send on this object and is not reset here, so with MAX_SENDS at 2 a
        // fresh object allows one resend after its first time-out.
        iSends++;
      }
      net.setIsBusy(true);
      net.fireCommSendT(blob);
      return blob;
    }
    catch(Exception ex)
    {
      // A failed build or fire completes at once as no answer, so a caller polling getLayer2 does
      // not wait.
      strException = ex.toString();
      synchronized(this)
      {
        iValid = NO_ANSWER;
        iLayer2 = LAYER2_COMPLETE;
      }
      return null;
    }
  }

  /**
   * Takes a received chunk of the answer; null means the answer timed out. Chunks that arrive
   * while no request is waiting are dropped.
   */
  public synchronized void setRxAnswer(BBlob in)
  {
    // This also drops chunks that arrive late, after a time-out or after the frame completed.
    if(iLayer2 != LAYER2_WAITING)
      return;

    if(in == null)
    {
      if(iSends < MAX_SENDS)
        iLayer2 = LAYER2_IDLE;
      else
      {
        iValid = NO_ANSWER;
        iLayer2 = LAYER2_COMPLETE;
      }
      return;
    }

    byte[] chunk = in.copyBytes();
    byte[] all = new byte[rx.length + chunk.length];
    System.arraycopy(rx, 0, all, 0, rx.length);
    System.arraycopy(chunk, 0, all, rx.length, chunk.length);
    rx = all;

    // address, status, length, data, check
    if(rx.length < 4)
      return;
    int iLen = rx[2] & 0xFF;
    // Example: status 0 with 2 data bytes needs 6 bytes (address, 00, 02, d1, d2, check), with the
    // check at index 5.
    if(rx.length < iLen + 4)
      return;

    // More bytes than the length allows, a different address or a wrong check byte all give
    // BAD_FRAME.
    if(rx.length != iLen + 4 || (rx[0] & 0xFF) != iAddress || rx[iLen + 3] != getCheck(rx, iLen + 3))
      iValid = BAD_FRAME;
    else if(rx[1] != 0)
    {
      aAnswer[0] = 0;
      aAnswer[1] = rx[1];
      iValid = DEVICE_ERROR;
    }
    else
    {
      // For that example aAnswer starts 2, d1, d2.
      aAnswer[0] = (byte)iLen;
      System.arraycopy(rx, 3, aAnswer, 1, iLen);
      iValid = VALID;
    }
    iLayer2 = LAYER2_COMPLETE;
  }

  /**
   * The byte as an unsigned value, 0 to 255.
   */
  public long getPositivLong(byte b)
  {
    // E.g. byte -1, that is 0xFF, gives 255.
    return b & 0xFFL;
  }

  /**
   * The bytes as hex text, e.g. "0A 00 FF".
   */
  public String getBufBytesToString(byte[] bytes)
  {
    StringBuilder sb = new StringBuilder();
    for(int i = 0; i < bytes.length; i++)
    {
      if(i > 0)
        sb.append(' ');
      sb.append(String.format("%02X", bytes[i] & 0xFF));
    }
    return sb.toString();
  }

  static byte getCheck(byte[] bytes, int iLen)
  {
    byte bCheck = 0;
    for(int i = 0; i < iLen; i++)
      bCheck ^= bytes[i];
    return bCheck;
  }
}
