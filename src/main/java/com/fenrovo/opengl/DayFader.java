package com.fenrovo.opengl;

import java.util.ArrayList;

/**
 * Colours keyed by the hour of the day, added in ascending order; the colour between two keys is
 * blended linearly. 24 is midnight, so before the first key the colour runs on from the last.
 */
public class DayFader {
	public Interval interval = new Interval();
	public ArrayList<float[]> keys = new ArrayList<float[]>();

	public void add(float hour, float red, float green, float blue, float alpha) {
		keys.add(new float[] { hour, red, green, blue, alpha });
	}

	/**
	 * Puts the colour at timer (milliseconds past midnight) into interval.
	 */
	public void setValue(int timer) {
		float hour = timer / 3600000f;
		// The search starts from the last key moved back 24 hours. With keys at 6, 12 and 24, an
		// hour of 3 blends the 24 key (now 0) into the 6 key at 0.5. There must be at least one
		// key.
		float[] from = keys.get(keys.size() - 1), to = null;
		float fromHour = from[0] - 24f;
		for (float[] key : keys) {
			if (key[0] > hour) {
				to = key;
				break;
			}
			from = key;
			fromHour = key[0];
		}
		// Past the last key the colour holds at that key.
		if (to == null) {
			to = from;
		}
		// to equals from only when no later key was found, which avoids a zero span.
		float percent = (to == from) ? 0f : (hour - fromHour) / (to[0] - fromHour);
		interval.red = from[1] + (to[1] - from[1]) * percent;
		interval.green = from[2] + (to[2] - from[2]) * percent;
		interval.blue = from[3] + (to[3] - from[3]) * percent;
		interval.alpha = from[4] + (to[4] - from[4]) * percent;
	}

	/**
	 * Fills out with the colour at timer; interval holds it too.
	 */
	public void getColor(int timer, Interval out) {
		setValue(timer);
		out.red = interval.red;
		out.green = interval.green;
		out.blue = interval.blue;
		out.alpha = interval.alpha;
	}
}
