/*
 * Exercises one request of ScaIoMpFuncs with no bus: send() builds job parameters and gets the
 * frame back from setTxAndFire, and the tests feed answer bytes to setRxAnswer. They then read
 * getLayer2 (-1 for nothing pending or a resend, 1 for waiting on more bytes, 0 for complete) and
 * isValidAnswer with aAnswer.
 */
package com.valleto.scamp;

import static org.junit.jupiter.api.Assertions.*;

import com.valleto.scamp.network.BScaMpJobParams;

import javax.baja.sys.BBlob;

import org.junit.jupiter.api.Test;

/**
 * The request/answer rules of one MP-bus request that every job rests on: the frame sent, answers
 * arriving in pieces, answers that are not valid, and the time-out.
 */
class ScaIoMpFuncsTest
{
  final BScaMpNetwork net = new BScaMpNetwork();
  final ScaIoMpFuncs func = new ScaIoMpFuncs();

  BBlob send(int address, int cc, int anslen, byte... params)
  {
    BScaMpJobParams p = new BScaMpJobParams();
    p.setMpAddress(address);
    p.setMpCc(cc);
    p.setMpAnslen(anslen);
    p.setMpParams(BBlob.make(params));
    return (BBlob)func.setTxAndFire(net, p);
  }

  static BBlob answer(int... bytes)
  {
    byte[] b = new byte[bytes.length + 1];
    // Appends the XOR of all bytes as the check byte; answer(3, 0, 1, 9) gives {3, 0, 1, 9, 11}.
    for (int i = 0; i < bytes.length; i++) { b[i] = (byte)bytes[i]; b[bytes.length] ^= b[i]; }
    return BBlob.make(b);
  }

  @Test
  void anAnswerInPiecesCompletesTheRequestAndOneWhileNothingWaitsIsDropped()
  {
    func.setRxAnswer(answer(3, 0, 1, 9));
    assertEquals(-1, func.getLayer2());

    BBlob sent = send(3, 0x25, 2, (byte)0x10, (byte)0x9A);
    // The frame is address, command code, answer length, parameter count, the parameters and the
    // XOR of all of them.
    assertArrayEquals(new byte[] { 3, 0x25, 2, 2, 0x10, (byte)0x9A, (byte)(3 ^ 0x25 ^ 2 ^ 2 ^ 0x10 ^ 0x9A) }, sent.copyBytes());
    assertTrue(net.getIsBusy());
    byte[] whole = answer(3, 0, 2, 0x12, 0x34).copyBytes();
    // Two of the six bytes leave the request waiting (1); the other four complete it (0).
    func.setRxAnswer(BBlob.make(new byte[] { whole[0], whole[1] }));
    assertEquals(1, func.getLayer2());
    func.setRxAnswer(BBlob.make(new byte[] { whole[2], whole[3], whole[4], whole[5] }));

    assertEquals(0, func.getLayer2());
    assertEquals(1, func.isValidAnswer());
    // aAnswer starts at the answer's length byte, followed by the data.
    assertEquals(2, func.aAnswer[0]);
    assertEquals(0x12, func.aAnswer[1]);
    assertEquals(0x34, func.aAnswer[2]);
  }

  @Test
  void anErrorStatusGivesMinus4WithTheCodeAtIndex1AndABadCheckMinus3()
  {
    send(3, 0x6F, 2, (byte)0, (byte)12);
    // Status byte 3 in the answer gives -4 and is kept at aAnswer[1].
    func.setRxAnswer(answer(3, 3, 0));
    assertEquals(-4, func.isValidAnswer());
    assertEquals(3, func.aAnswer[1]);

    ScaIoMpFuncs other = new ScaIoMpFuncs();
    BScaMpJobParams p = new BScaMpJobParams();
    p.setMpAddress(4);
    other.setTxAndFire(net, p);
    // The XOR of 4, 0 and 0 is 4, not 0x7F, so the complete answer fails its check with -3.
    other.setRxAnswer(BBlob.make(new byte[] { 4, 0, 0, 0x7F }));
    assertEquals(0, other.getLayer2());
    assertEquals(-3, other.isValidAnswer());
  }

  @Test
  void aTimeOutSendsOnceMoreThenCompletesAsNotAnswered()
  {
    send(5, 0x0A, 7);
    // A null answer is the time-out: the first gives -1 and the request is sent again; the second
    // completes it with -2 and 0 at aAnswer[1].
    func.setRxAnswer(null);
    assertEquals(-1, func.getLayer2());

    send(5, 0x0A, 7);
    func.setRxAnswer(null);
    assertEquals(0, func.getLayer2());
    assertEquals(-2, func.isValidAnswer());
    assertEquals(0, func.aAnswer[1]);
  }
}
