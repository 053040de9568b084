/*
 * Checks BValletoScaSwitchCfgView against a switch subclass that counts setConfValues calls.
 * load() sets the switch's split and mode properties and then loads the view. The tests invoke the
 * view's split, mode, Save, Refresh and status commands and read its widgets and tables directly.
 * assertShows checks the whole split-by-mode grid for a 0-based split and mode index. stopStatus
 * ends the status updates after each test.
 */
package com.valleto.valletoScaIo.ui;

import static org.junit.jupiter.api.Assertions.*;

import com.valleto.valletoScaIo.BValletoScaIoSwitch;

import java.util.List;
import java.util.function.BooleanSupplier;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.ui.BBorder;
import javax.baja.ui.BLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The switch configuration view on a switch service: load, the split x mode grid, mode/split
 * choice and Save, Refresh, and the LAN status boxes.
 * The switch's values come from the local platform's config keys, which only a licensed platform
 * reads (the licence is refused, so isLocalPlatform() is false and getConfValues/setConfValues do
 * nothing): each test sets the switch's properties directly, as a licensed platform would have.
 */
class BValletoScaSwitchCfgViewTest {

	/** The switch, counting setConfValues calls. Its class name must hold "BValletoScaIoSwitch": the view matches on it. */
	public static class CountingBValletoScaIoSwitch extends BValletoScaIoSwitch {
		/**
		 * Counts each doSetConfValues call and still runs the switch's own, so a test can check
		 * that one Save makes exactly one call.
		 */
		int confWrites;
		@Override
		public void doSetConfValues() { confWrites++; super.doSetConfValues(); }
	}

	private static final BBrush GREEN = BBrush.makeSolid(BColor.make(0, 128, 0));
	private static final BBrush RED = BBrush.makeSolid(BColor.make(128, 0, 0));
	private static final BBrush GREY = BBrush.makeSolid(BColor.lightGray);

	private CountingBValletoScaIoSwitch sw;
	private BValletoScaSwitchCfgView view;

	/**
	 * Each test gets a new switch and view; the properties are set before loadValue because the
	 * view shows what it finds on load.
	 */
	private void load(int ipSplit, int lanSplit, int algA, int algB) throws Exception {
		sw = new CountingBValletoScaIoSwitch();
		sw.setIpSplit(ipSplit);
		sw.setLanSplit(lanSplit);
		sw.setAlgA(algA);
		sw.setAlgB(algB);
		view = new BValletoScaSwitchCfgView();
		view.loadValue(sw);
	}

	@AfterEach
	void stopStatus() {
		// Deselecting the toggle and cancelling the status ticket keeps a status update from
		// running on after the test; a view or toggle that was never made is skipped.
		if (view != null && view.btnStatus != null) {
			view.btnStatus.setSelected(false);
			if (view.statusTicket != null) view.statusTicket.cancel();
		}
	}

	/** The mode column (0-8) shown as active (dark), or -1. */
	private int activeMode() {
		// A column is active when its first LAN cell holds the lblLan1[m][2] label itself,
		// compared by identity; the assert fails if two columns do.
		int active = -1;
		for (int m = 0; m < 9; m++)
			if (view.borderCells[0][m].getContent() == view.lblLan1[m][2]) {
				assertEquals(-1, active, "one active mode");
				active = m;
			}
		return active;
	}

	private void assertShows(int split, int mode) {
		// Only the chosen split's splitLines row has the black top border, lblEth1 shows from
		// split 1 on, and every LAN cell of mode m is grey exactly when aiNotAvail[split][m] is
		// nonzero.
		assertEquals("Split " + split, view.lblSplit.getText());
		for (int s = 0; s < 4; s++)
			assertEquals(s == split ? BBorder.make("top(2 solid black)") : BBorder.none, view.splitLines[s][1].getBorder());
		assertEquals(split >= 1, view.lblEth1.isVisible());
		assertEquals(mode, activeMode());
		for (int m = 0; m < 9; m++)
			for (int lan = 0; lan < 4; lan++)
				assertEquals(view.aiNotAvail[split][m] != 0, view.borderCells[lan][m].getFill().equals(GREY), "mode " + (m + 1));
	}

	@Test
	void loadsOnTheSwitchAndShowsTheSplitByModeGridWithTheStoredChoice() throws Exception {
		// LanSplit 2, AlgA 1, AlgB 0 under split 1 is mode 2, so the grid shows split 1 with mode
		// index 1.
		load(1, 2, 1, 0); // split 1, mode 2 (LanSplit 2, AlgA 1, AlgB 0)
		assertSame(sw, view.switchConfig);
		assertNotNull(view.getContent());
		// 12 columns: a blank row, the header (blank, split label, status toggle, Mode 1-9), four LAN rows
		assertEquals(6 * 12, view.centerPane.getChildComponents().length);
		assertShows(1, 1);
		// split 1 leaves modes 1, 2, 3, 7: the others are greyed "-" in all four LAN rows and disabled
		String[] mode2 = { "N", "N", "L", "L" };
		for (int m = 0; m < 9; m++) {
			// Indices 0, 1, 2 and 6 are modes 1, 2, 3 and 7.
			boolean avail = m <= 2 || m == 6;
			assertEquals(avail, view.cmdMode[m].isEnabled(), "mode " + (m + 1));
			for (int lan = 0; lan < 4; lan++) {
				BLabel shown = (BLabel)view.borderCells[lan][m].getContent();
				if (!avail) {
					assertEquals("-", shown.getText().trim());
					assertEquals(GREY, view.borderCells[lan][m].getFill());
				} else if (m == 1) {
					assertEquals(mode2[lan], shown.getText().trim());
					assertEquals(BBrush.makeSolid(BColor.make(85, 85, 85)), view.borderCells[lan][m].getFill());
				}
			}
		}
		assertFalse(view.isModified());
		// A single space marks an empty error label.
		assertEquals(" ", view.lblError.getText());
	}

	@Test
	void aSplitAndModeChoiceThenSaveWritesTheSwitchAndCallsSetConfValues() throws Exception {
		load(0, 0, 0, 0);
		view.cmdSplit[2].invoke();
		assertShows(2, 0); // a new split starts on mode 1
		assertTrue(view.isModified());
		view.cmdMode[5].invoke(); // mode 6 = LanSplit 2, AlgA 1, AlgB 2
		view.btnSave.getCommand().invoke();
		assertEquals(2, sw.getIpSplit());
		assertEquals(2, sw.getLanSplit());
		assertEquals(1, sw.getAlgA());
		assertEquals(2, sw.getAlgB());
		assertEquals(1, sw.confWrites);
		assertFalse(view.isModified());
	}

	@Test
	void refreshReselectsEverySavedChoiceAndFallsBackToMode1OnWrongSettings() throws Exception {
		load(0, 0, 0, 0);
		view.btnStatus.setSelected(false); // no status chain per Refresh
		// Every split and mode pair the split enables is saved. The view then moves, unsaved, to
		// the next split (split 3 moves to 0). Refresh must bring back the saved pair with no
		// error.
		for (int split = 0; split < 4; split++)
			for (int mode = 0; mode < 9; mode++) {
				view.cmdSplit[split].invoke();
				if (!view.cmdMode[mode].isEnabled()) continue;
				view.cmdMode[mode].invoke();
				view.btnSave.getCommand().invoke();
				view.cmdSplit[(split + 1) % 4].invoke(); // move away, unsaved
				view.btnRefresh.getCommand().invoke();
				assertShows(split, mode);
				assertEquals(" ", view.lblError.getText());
			}

		// from split 2 mode 6, a Refresh onto a stored split 3 (mode 4) greys mode 6 again
		view.cmdSplit[2].invoke();
		view.cmdMode[5].invoke();
		// These values are mode 4 under split 3, and Refresh replaces the unsaved split 2, mode 6
		// choice with them.
		sw.setIpSplit(3); sw.setLanSplit(2); sw.setAlgA(0); sw.setAlgB(2);
		view.btnRefresh.getCommand().invoke();
		assertShows(3, 3);

		String wrong = "Wrong switch settings have been found. Some or all default values will be used.";
		// Under split 1 these values name a mode split 1 lacks, so Refresh keeps split 1, falls
		// back to mode index 0 and shows the warning.
		sw.setIpSplit(1); sw.setLanSplit(2); sw.setAlgA(0); sw.setAlgB(2); // mode 4, not available on split 1
		view.btnRefresh.getCommand().invoke();
		assertShows(1, 0);
		assertEquals(wrong, view.lblError.getText());

		// With the split out of range, both split and mode fall back to index 0.
		sw.setIpSplit(4); // no such split
		view.btnRefresh.getCommand().invoke();
		assertShows(0, 0);
		assertEquals(wrong, view.lblError.getText());
	}

	@Test
	void aWrongStoredSplitOnLoadShowsSplit0Mode1AndSaveWritesThem() throws Exception {
		// An IpSplit of 4 is out of range on load too; Save then writes the shown defaults, all
		// zero, and calls setConfValues once.
		load(4, 0, 0, 0);
		assertShows(0, 0);
		assertEquals("Wrong switch settings have been found. Some or all default values will be used.", view.lblError.getText());
		view.btnSave.getCommand().invoke();
		assertEquals(List.of(0, 0, 0, 0), List.of(sw.getIpSplit(), sw.getLanSplit(), sw.getAlgA(), sw.getAlgB()));
		assertEquals(1, sw.confWrites);
	}

	@Test
	void statusCommandColoursTheLanBoxesFromTheLanStatesUntilTurnedOff() throws Exception {
		load(0, 0, 0, 0);
		for (int lan = 0; lan < 4; lan++) assertEquals(GREY, view.bordStats[lan].getFill()); // all disabled
		sw.setLan1State(new BStatusBoolean(true, BStatus.ok));
		sw.setLan2State(new BStatusBoolean(false, BStatus.ok));
		sw.setLan3State(new BStatusBoolean(true, BStatus.stale));
		sw.setLan4State(new BStatusBoolean(true, BStatus.down));
		// The toggle starts selected after load, so invoking its command starts the status
		// updates.
		assertTrue(view.btnStatus.isSelected());
		view.btnStatus.getCommand().invoke();
		// LAN1 true and ok is green, LAN2 false and ok red, LAN3 stale grey, and LAN4 true though
		// down green; await allows 3 s for the updates.
		await(() -> GREEN.equals(view.bordStats[0].getFill()) && RED.equals(view.bordStats[1].getFill())
			&& GREY.equals(view.bordStats[2].getFill()) && GREEN.equals(view.bordStats[3].getFill()));

		view.btnStatus.setSelected(false);
		view.btnStatus.getCommand().invoke();
		Thread.sleep(1200); // an update already due may still run once
		sw.setLan1State(new BStatusBoolean(false, BStatus.ok));
		Thread.sleep(1200);
		// LAN1 stays green although its state turned false, which shows the updates stopped with
		// the toggle.
		assertEquals(GREEN, view.bordStats[0].getFill());
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("not reached within 3 s");
			Thread.sleep(20);
		}
	}
}
