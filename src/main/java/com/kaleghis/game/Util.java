package com.kaleghis.game;

public class Util {

	/**
	 * Blends each ARGB channel from from (percent 0) to to (percent 1).
	 */
	public static int colorTransition(int from, int to, float percent) {
		int color = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (from >>> shift) & 0xFF;
			int b = (to >>> shift) & 0xFF;
			// The unsigned shift and mask take each byte on its own, alpha included. e.g. 0x00 to
			// 0xFF at 0.2 gives 51, 0x33.
			color |= Math.round(a + (b - a) * percent) << shift;
		}
		return color;
	}

	/**
	 * Where value lies between min (0) and max (1); values outside the range give less than 0 or
	 * more than 1.
	 */
	public static float rangePercent(float value, float min, float max) {
		// Equal min and max divide by zero, giving infinity or NaN.
		return (value - min) / (max - min);
	}
}
