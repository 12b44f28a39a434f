/*
 * Checks DayFader's blend between hour keys, its wrap from the midnight key, and Util's
 * per-channel colour blend.
 */
package com.fenrovo.opengl;

import static org.junit.Assert.assertEquals;

import com.kaleghis.game.Util;

import org.junit.Test;

public class DayFaderTest {
	DayFader fader = new DayFader();
	{
		fader.add(6f, 0f, 0f, 0f, 1f);
		fader.add(12f, 1f, 0.5f, 0f, 1f);
		fader.add(24f, 0f, 0f, 1f, 0f);
	}

	@Test
	public void blendsLinearlyBetweenTwoKeys() {
		// 9 h is halfway from 6 to 12, so red blends 0 to 1 giving 0.5, and green blends 0 to 0.5
		// giving 0.25.
		fader.setValue(9 * 3600000);
		assertEquals(0.5f, fader.interval.red, 1e-6f);
		assertEquals(0.25f, fader.interval.green, 1e-6f);
		assertEquals(1f, fader.interval.alpha, 1e-6f);
	}

	@Test
	public void runsOnFromTheMidnightKeyBeforeTheFirst() {
		// At 3 h the 24 h key counts as hour 0, halfway to 6, so blue 1 to 0 and alpha 0 to 1 both
		// give 0.5.
		fader.setValue(3 * 3600000);
		assertEquals(0.5f, fader.interval.blue, 1e-6f);
		assertEquals(0.5f, fader.interval.alpha, 1e-6f);
	}

	@Test
	public void getColorKeepsItsOwnIntervalCurrent() {
		Interval out = new Interval();
		fader.getColor(18 * 3600000, out);
		assertEquals(0.5f, out.red, 1e-6f);
		assertEquals(0.5f, fader.interval.red, 1e-6f);
		assertEquals(0.5f, fader.interval.blue, 1e-6f);
	}

	@Test
	public void colorTransitionBlendsEachChannel() {
		// 0x00 to 0xFF at 0.2 gives 51, which is 0x33.
		assertEquals(0xFF333333, Util.colorTransition(0xFF000000, 0xFFFFFFFF, 0.2f));
		assertEquals(0x80808000, Util.colorTransition(0x00FF0000, 0xFF00FF00, 0.5f));
	}
}
