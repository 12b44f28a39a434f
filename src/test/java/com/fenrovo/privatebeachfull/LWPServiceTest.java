/*
 * Checks that the wallpaper service runs a LakeSideEngine that reads, and keeps following, the
 * settings saved through CustomSettings. Each test first writes settings with save and then builds
 * the wallpaper with wallpaper() in the order the system uses. It then calls the renderer
 * callbacks by hand, with the GL object from gpu, instead of on a GL thread. The saved field is
 * shared, so a save made after start-up reaches the engine that is already running.
 */
package com.fenrovo.privatebeachfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.privatebeach.CustomSettings;
import com.fenrovo.privatebeach.LakeSideEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
public class LWPServiceTest {
	/**
	 * The tests change and save the same settings object that save() uses, so its fields can be
	 * edited between calls.
	 */
	CustomSettings saved = new CustomSettings(RuntimeEnvironment.getApplication());
	GpuStandIn gpu = new GpuStandIn();

	/** The wallpaper as the system starts it: the service bound, its Engine created and shown. */
	GLLWPService.GLEngine wallpaper() {
		LWPService service = Robolectric.setupService(LWPService.class);
		GLLWPService.GLEngine engine = (GLLWPService.GLEngine) service.onCreateEngine();
		// The engine must be created, and only then made visible.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		return engine;
	}

	void save(int timeOfDay) {
		// Loading first keeps every stored field except timeOfDay and birdCount, which this method
		// overwrites, with birdCount always 7.
		saved.load();
		saved.timeOfDay = timeOfDay;
		saved.birdCount = 7;
		saved.save();
	}

	@Test
	public void startsALakeSideEngineWithTheSavedSettings() {
		// 9 * 3600000 is 32,400,000 ms, which is 09:00.
		save(9 * 3600000);
		GLLWPService.GLEngine wallpaper = wallpaper();
		LakeSideEngine engine = (LakeSideEngine) wallpaper.engine;
		assertEquals(7, engine.cs.birdCount);
		assertEquals(9 * 3600000, engine.cs.timeOfDay);
		// The engine is also the renderer set on the GLSurfaceView, read from that view's private
		// mRenderer field.
		assertSame(engine, ReflectionHelpers.getField(wallpaper.glView, "mRenderer"));
	}

	@Test
	public void showsTheSavedTimeOrTheRealClock() {
		save(9 * 3600000);
		LakeSideEngine engine = (LakeSideEngine) wallpaper().engine;
		engine.onSurfaceCreated(gpu.gl, null);
		engine.onSurfaceChanged(gpu.gl, 480, 800);
		engine.onDrawFrame(gpu.gl);
		assertEquals(9 * 3600000, engine.timer);
		assertEquals(1, engine.clock);

		// -1 is saved while the wallpaper runs, and the next frame must then follow the real
		// clock. The comparison is in minutes of the day with a tolerance of 1: at 14:30 the value
		// is 870, so timer / 60000 may be anywhere from 869 to 871.
		save(-1);
		engine.onDrawFrame(gpu.gl);
		assertEquals(2, engine.clock);
		java.util.Calendar now = java.util.Calendar.getInstance();
		int minutes = now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
		assertEquals(minutes, engine.timer / 60000, 1);
	}

	@Test
	public void aSavedChangeReachesTheRunningWallpaper() {
		save(9 * 3600000);
		LakeSideEngine engine = (LakeSideEngine) wallpaper().engine;
		engine.onSurfaceCreated(gpu.gl, null);
		// No frame is drawn after this change, so save() alone has to rebuild the crows, the moon
		// and the ripples.
		saved.birdCount = 3;
		saved.moonSize = 50;
		saved.particleCount = 11;
		saved.save();
		assertEquals(3, engine.crows.length);
		assertEquals(70f, engine.moon.width, 0f);
		assertEquals(11, ((Object[]) engine.ripples).length);
	}

	@Test
	public void pausesWhenHiddenAndPassesOffsetsOn() {
		GLLWPService.GLEngine wallpaper = wallpaper();
		// Robolectric's GLSurfaceView ignores pauses: this one records them.
		final boolean[] paused = { false };
		wallpaper.glView = wallpaper.new WallpaperGLView() {
			@Override public void onPause() { paused[0] = true; }
			@Override public void onResume() { paused[0] = false; }
		};
		wallpaper.onVisibilityChanged(false);
		assertTrue(paused[0]);
		wallpaper.onVisibilityChanged(true);
		assertFalse(paused[0]);
		// Only the x and y offsets (0.75 and 0.5) are checked to reach the engine. The step values
		// and the pixel offsets are passed without being checked.
		wallpaper.onOffsetsChanged(0.75f, 0.5f, 0.25f, 0f, -240, 0);
		assertEquals(0.75f, wallpaper.engine.xOffset, 0f);
		assertEquals(0.5f, wallpaper.engine.yOffset, 0f);
	}
}
