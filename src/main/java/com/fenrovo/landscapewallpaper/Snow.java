package com.fenrovo.landscapewallpaper;

/**
 * Falling snow; it follows the home-screen offset. This program creates none.
 */
public class Snow {
	public float xOffset;

	/**
	 * Keeps the value as given; no range is checked here.
	 */
	public void offset(float xOffset) {
		this.xOffset = xOffset;
	}
}
