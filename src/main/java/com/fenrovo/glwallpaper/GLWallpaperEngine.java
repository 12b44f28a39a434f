package com.fenrovo.glwallpaper;

import android.content.SharedPreferences;

import com.fenrovo.opengl.OpenGLEngine;

/**
 * A scene shown as a live wallpaper: it keeps the time of day and follows its saved settings.
 */
public abstract class GLWallpaperEngine extends OpenGLEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
	/** Milliseconds past midnight. */
	public int timer;
	/** 1 fixed time, 2 real time, 3 fast forward. */
	public int clock;
	public long lastMidnight, timeSinceMidnight;
	/**
	 * Latest values from onOffsetsChanged.
	 */
	public float xOffset, yOffset;

	public abstract void setLastMidnight();

	public void loadSettings() {
		// settings must already be set through setSettings.
		settings.load();
	}

	/**
	 * Scenes with particles override this.
	 */
	public void setParticleCount(int count) {
	}

	/**
	 * The home-screen offsets, 0 to 1.
	 */
	public void setOffset(float xOffset, float yOffset) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}
}
