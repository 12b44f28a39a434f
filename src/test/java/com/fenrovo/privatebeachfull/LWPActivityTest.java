/*
 * Opens LWPActivity under Robolectric and works its views. The tests check that saved settings
 * fill the controls and that a released slider is labelled, saved and passed to the preview
 * engine. They also cover the switch between fixed and real time, the locked wave-size slider, the
 * background checkbox, the wallpaper chooser and its fallback toast, true colour reaching a new
 * wallpaper engine, and the unlock text and button.
 */
package com.fenrovo.privatebeachfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.privatebeach.CustomSettings;
import com.fenrovo.privatebeach.LakeSideEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
public class LWPActivityTest {
	/**
	 * Reads and writes the same stored preferences as the activity, so a test can seed them before
	 * opening it and check them afterwards.
	 */
	CustomSettings saved = new CustomSettings(RuntimeEnvironment.getApplication());

	LWPActivity open() {
		// setup runs create, start and resume, so onCreate has loaded the settings and set every
		// control.
		return Robolectric.buildActivity(LWPActivity.class).setup().get();
	}

	String label(LWPActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A slider moved and let go, as a finger does it. */
	void slide(LWPActivity a, int id, int progress) {
		SeekBar slider = (SeekBar) a.findViewById(id);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(slider);
		// setProgress fires onProgressChanged, which relabels; onStopTrackingTouch then stores the
		// value.
		slider.setProgress(progress);
		listener.onStopTrackingTouch(slider);
	}

	@Test
	public void opensWithTheSavedSettingsAndThePreview() {
		saved.load();
		saved.birdCount = 6;
		saved.moonHorizontal = 120;
		saved.silhouette = true;
		saved.waveSize = 45;
		saved.save();
		LWPActivity a = open();
		assertEquals("Birds: 6", label(a, R.id.txtBirdCount));
		assertEquals(120, ((SeekBar) a.findViewById(R.id.sbMoonHorizontal)).getProgress());
		// Wave size is a slider of this subclass, not one of the eight in SLIDERS.
		assertEquals("Wave size: 45", label(a, R.id.txtWaveSize));
		assertTrue(((CheckBox) a.findViewById(R.id.cbSilhouette)).isChecked());
		// timeOfDay is not seeded here; the box is checked exactly when the loaded timeOfDay is
		// -1.
		assertTrue(((CheckBox) a.findViewById(R.id.cbRealTime)).isChecked());
		assertTrue(a.le instanceof LakeSideEngine);
		// The glview's renderer must be the very preview engine.
		assertSame(a.le, ReflectionHelpers.getField(a.glview, "mRenderer"));
	}

	@Test
	public void aSliderIsLabelledSavedAndReachesThePreview() {
		LWPActivity a = open();
		// Gives the preview a GL surface so that setBirdCount can rebuild its crows.
		a.le.onSurfaceCreated(new GpuStandIn().gl, null);
		slide(a, R.id.sbBirdCount, 9);
		assertEquals("Birds: 9", label(a, R.id.txtBirdCount));
		saved.load();
		assertEquals(9, saved.birdCount);
		assertEquals(9, a.le.crows.length);
	}

	@Test
	public void aTimeOfDayIsFixedUntilRealTimeIsChecked() {
		LWPActivity a = open();
		// 1230 minutes: the label shows 20:30 and the timer is 73,800,000 ms.
		slide(a, R.id.sbTimeOfDay, 20 * 60 + 30);
		assertEquals("Time of day: 20:30", label(a, R.id.txtTimeOfDay));
		// Clock 1 means fixed time.
		assertEquals(1, a.le.clock);
		assertEquals((20 * 60 + 30) * 60000, a.le.timer);
		// performClick toggles the box and runs its click handler, which saves -1 and switches the
		// preview to real time, clock 2.
		a.findViewById(R.id.cbRealTime).performClick();
		saved.load();
		assertEquals(-1, saved.timeOfDay);
		assertEquals(2, a.le.clock);
		assertEquals("Time of day: real time", label(a, R.id.txtTimeOfDay));
	}

	@Test
	public void waveSizeIsRefusedWhileLockedAndDistanceHidesWithTheBackground() {
		LWPActivity a = open();
		// Locks the settings after opening, so that only the refusal is tested.
		a.settings.unlockSettings = false;
		slide(a, R.id.sbWaveSize, 80);
		assertEquals(a.getString(R.string.lockedSettings), ShadowToast.getTextOfLatestToast());
		// The refused slider returns to the stored wave size.
		assertEquals(a.cs.waveSize, ((SeekBar) a.findViewById(R.id.sbWaveSize)).getProgress());

		// Unchecking the background hides the distance slider and turns the background off in the
		// preview and in storage.
		a.findViewById(R.id.cbShowBackground).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.sbDistance).getVisibility());
		assertFalse(a.lse.cs.showBackground);
		saved.load();
		assertFalse(saved.showBackground);
	}

	@Test
	public void setWallpaperOpensTheChooserAtLWPService() {
		LWPActivity a = open();
		a.findViewById(R.id.btnSetWallpaper).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
		assertEquals(new ComponentName("com.fenrovo.privatebeachfull", "com.fenrovo.privatebeachfull.LWPService"),
				chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// From here startActivity throws ActivityNotFoundException for any intent that no activity
		// answers, so both chooser intents fail and the toast shows.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		a.findViewById(R.id.btnSetWallpaper).performClick();
		assertEquals(a.getString(R.string.liveWallpaperNotSupported), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trueColourIsSavedAndTheWallpaperAsksFor8888() {
		LWPActivity a = open();
		// The click saves trueColor, and a wallpaper engine created afterwards reads it in
		// onCreate.
		a.findViewById(R.id.cbTrueColor).performClick();
		GLLWPService.GLEngine wallpaper = (GLLWPService.GLEngine) Robolectric.setupService(LWPService.class).onCreateEngine();
		wallpaper.onCreate(wallpaper.getSurfaceHolder());
		Object chooser = ReflectionHelpers.getField(wallpaper.glView, "mEGLConfigChooser");
		// setEGLConfigChooser(8, 8, 8, 8, 16, 0) gives 8 bits to each colour channel and to alpha.
		for (String size : new String[] { "mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize" }) {
			assertEquals(8, (int) ReflectionHelpers.getField(chooser, size));
		}
	}

	@Test
	public void showsUnlockedAndTheLockedButtonOpensTheFullVersion() {
		LWPActivity a = open();
		assertEquals(a.getString(R.string.settingsUnlockedText), label(a, R.id.txtUnlockSettings));
		assertEquals(View.GONE, a.findViewById(R.id.btnUnlockSettings).getVisibility());

		a.settings.unlockSettings = false;
		// Called again by hand to show the locked state.
		a.setValues();
		assertEquals(a.getString(R.string.settingsLockedText), label(a, R.id.txtUnlockSettings));
		a.findViewById(R.id.btnUnlockSettings).performClick();
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(a.fullVersionURL, market.getDataString());
	}
}
