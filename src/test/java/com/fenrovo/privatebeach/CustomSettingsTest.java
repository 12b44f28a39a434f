/*
 * Checks with Robolectric that CustomSettings saves every field so that a new instance reads it
 * back, and that load keeps an unlockSettings already set to true.
 */
package com.fenrovo.privatebeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomSettingsTest {
	Context app = RuntimeEnvironment.getApplication();

	@Test
	public void whatIsSavedLoadsBackUnderTheSameKeys() {
		CustomSettings s = new CustomSettings(app);
		s.load();
		s.particleCount = 33; s.silhouette = true; s.timeOfDay = 4000; s.trueColor = true;
		s.birdCount = 12; s.cloudSpeed = 150; s.sunSpinSpeed = 70; s.moonSize = 0;
		s.moonHorizontal = 10; s.moonVertical = 190; s.sun = false; s.highClouds = false; s.lowClouds = false;
		s.showPalmLeaves = false; s.showBackground = false; s.waveSize = 90; s.distance = 5;
		s.save();

		// The second instance shares nothing with s except the stored preferences, so each match
		// shows a save and a load under the same key.
		CustomSettings t = new CustomSettings(app);
		t.load();
		assertEquals(33, t.particleCount);
		assertTrue(t.silhouette && t.trueColor);
		assertEquals(4000, t.timeOfDay);
		assertEquals(12, t.birdCount);
		assertEquals(150, t.cloudSpeed);
		assertEquals(70, t.sunSpinSpeed);
		assertEquals(0, t.moonSize);
		assertEquals(10, t.moonHorizontal);
		assertEquals(190, t.moonVertical);
		assertFalse(t.sun || t.highClouds || t.lowClouds || t.showPalmLeaves || t.showBackground);
		assertEquals(90, t.waveSize);
		assertEquals(5, t.distance);
	}

	@Test
	public void unlockSettingsSetBeforeLoadStaysSet() {
		CustomSettings s = new CustomSettings(app);
		s.load();
		// The first load gives false in this package.
		assertFalse(s.unlockSettings);
		s.unlockSettings = true;
		// Loading again after setting the field by hand must not clear it.
		s.load();
		assertTrue(s.unlockSettings);
	}
}
