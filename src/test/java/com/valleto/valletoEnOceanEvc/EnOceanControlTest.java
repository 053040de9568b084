/*
 * Drives the three EnOcean logic blocks through their inputs and reads Out after each set. The
 * rocker toggle inverts on every non-null value, the rocker flip-flop copies its input, and the
 * button flip-flop sets on On and resets on Off. In every block a null-status input leaves Out as
 * it was.
 */
package com.valleto.valletoEnOceanEvc;

import static org.junit.jupiter.api.Assertions.*;

import com.valleto.valletoEnOceanEvc.control.BValletoEnOceanEvcButtonFlipFlop;
import com.valleto.valletoEnOceanEvc.control.BValletoEnOceanEvcRockerFlipFlop;
import com.valleto.valletoEnOceanEvc.control.BValletoEnOceanEvcRockerToggle;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.BStation;

import org.junit.jupiter.api.Test;

/**
 * The logic blocks: each input change executes the block and sets its output.
 */
class EnOceanControlTest {

  /**
   * The false value carries null status, and every block below holds Out on it, so that false
   * never reaches an output.
   */
  private static final BStatusBoolean NULL = new BStatusBoolean(false, BStatus.nullStatus);

  @Test
  void rockerToggleInvertsOnEveryNonNullInputAndHoldsOnNull() {
    BValletoEnOceanEvcRockerToggle t = new BValletoEnOceanEvcRockerToggle();
    // The block is mounted in a station before its inputs are set, and Out is read right after
    // each set. Starting from false, true gives true, a second true gives false, and false gives
    // true, because any non-null value inverts Out.
    new BStation().add("Toggle", t);
    t.setIn(new BStatusBoolean(true));
    assertTrue(t.getOut().getValue());
    t.setIn(new BStatusBoolean(true));
    assertFalse(t.getOut().getValue());
    t.setIn(new BStatusBoolean(false));
    assertTrue(t.getOut().getValue());
    t.setIn(NULL);
    assertTrue(t.getOut().getValue());
  }

  @Test
  void rockerFlipFlopFollowsItsInputAndHoldsOnNull() {
    BValletoEnOceanEvcRockerFlipFlop f = new BValletoEnOceanEvcRockerFlipFlop();
    new BStation().add("FlipFlop", f);
    f.setIn(new BStatusBoolean(true));
    assertTrue(f.getOut().getValue());
    f.setIn(NULL);
    assertTrue(f.getOut().getValue());
    f.setIn(new BStatusBoolean(false));
    assertFalse(f.getOut().getValue());
  }

  @Test
  void buttonFlipFlopSetsOnOnKeepsItAndResetsOnOffWhichWins() {
    BValletoEnOceanEvcButtonFlipFlop f = new BValletoEnOceanEvcButtonFlipFlop();
    new BStation().add("Button", f);
    f.setOn(new BStatusBoolean(true));
    assertTrue(f.getOut().getValue());
    f.setOn(new BStatusBoolean(false));
    assertTrue(f.getOut().getValue());
    // While Off is true it forces Out false, even with On true. Setting Off back to false lets the
    // still-true On set Out again.
    f.setOff(new BStatusBoolean(true));
    assertFalse(f.getOut().getValue());
    f.setOn(new BStatusBoolean(true));
    assertFalse(f.getOut().getValue());
    f.setOff(new BStatusBoolean(false));
    assertTrue(f.getOut().getValue());
    // With On null, a true Off leaves Out at true, so the null On holds the block.
    f.setOn(NULL);
    f.setOff(new BStatusBoolean(true));
    assertTrue(f.getOut().getValue());
  }
}
