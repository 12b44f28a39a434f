package com.fenrovo.opengl;

import android.graphics.Color;

/**
 * One colour with channels from 0 to 1.
 */
public class Interval {
	public float red, green, blue, alpha;

	public int getColor() {
		// Each channel is rounded to 0 to 255, e.g. 0.5 becomes 128.
		return Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
	}
}
