/*
 * Checks an HSB colour adjustment against packed ARGB ints: alpha passes through unchanged,
 * negative hue shifts wrap by whole turns, and large saturation and brightness shifts clamp.
 */
package com.velvoro.camera.timer.photoeffects.filters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HsbAdjustFilterTest {

	/**
	 * One third of a full turn in radians, which moves pure red to green or blue.
	 */
	private static final float THIRD_TURN = (float) (Math.PI * 2 / 3);

	@Test
	public void alphaIsKept() {
		assertEquals(0x80ff0000, new HsbAdjustFilter(0f, 0f, 0f).adjustColor(0x80ff0000));
	}

	@Test
	public void negativeHueWrapsByWholeTurns() {
		// red turned back a third of a turn is blue; turned back five thirds (two wraps) it is green
		assertEquals(0xff0000ff, new HsbAdjustFilter(-THIRD_TURN, 0f, 0f).adjustColor(0xffff0000));
		assertEquals(0xff00ff00, new HsbAdjustFilter(-5 * THIRD_TURN, 0f, 0f).adjustColor(0xffff0000));
	}

	@Test
	public void saturationAndBrightnessAreClamped() {
		// 0x804040 has saturation (128-64)/128 = 0.5; adding 5 clamps it to 1, which drops the
		// lower channels to 0.
		assertEquals(0xff800000, new HsbAdjustFilter(0f, 5f, 0f).adjustColor(0xff804040));
		// Saturation clamped to 0 leaves red's brightness of 1, so the result is white.
		assertEquals(0xffffffff, new HsbAdjustFilter(0f, -5f, 0f).adjustColor(0xffff0000));
		assertEquals(0xffff0000, new HsbAdjustFilter(0f, 0f, 5f).adjustColor(0xff800000));
		assertEquals(0xff000000, new HsbAdjustFilter(0f, 0f, -5f).adjustColor(0xffff0000));
	}
}
