/*
 * Runs a LakeSideEngine through its GL callbacks against GpuStandIn, which records draws. The
 * tests check which textures reach the screen and each offscreen target, crow and cloud motion,
 * the silhouette colour, drawing without framebuffers, and rebuilding the crows while a frame
 * ticks.
 */
package com.fenrovo.privatebeach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrovo.landscapewallpaper.LandscapeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stubs.GpuStandIn;

@RunWith(RobolectricTestRunner.class)
public class LakeSideEngineTest {
	Context app = RuntimeEnvironment.getApplication();
	GpuStandIn gpu = new GpuStandIn();

	/** A LakeSideEngine started from saved settings, as the GL thread runs it. */
	LakeSideEngine running(int timeOfDay) {
		// Saved first, because loadSettings reads the stored preferences, not this object.
		CustomSettings saved = new CustomSettings(app);
		saved.load();
		saved.timeOfDay = timeOfDay;
		saved.birdCount = 4;
		saved.save();
		LakeSideEngine engine = new LakeSideEngine();
		engine.start(app);
		engine.loadSettings();
		// The order a GLSurfaceView uses: surface created, then sized to a 480 by 800 portrait
		// view, then one frame, which also sets lastTick.
		engine.onSurfaceCreated(gpu.gl, null);
		engine.onSurfaceChanged(gpu.gl, 480, 800);
		engine.onDrawFrame(gpu.gl);
		return engine;
	}

	@Test
	public void drawsTheWholeBeach() {
		LakeSideEngine e = running(20 * 3600000);
		int sky = e.buffer.texture.textureId, water = e.waterBuffer.texture.textureId;
		// the scene above the water, into the first offscreen texture
		assertTrue(gpu.drew(sky, 0));
		for (int texture : new int[] { e.moon.texture.textureId, e.sunShine.texture.textureId, e.sun.texture.textureId,
				e.highClouds.texture.textureId, e.lowClouds.texture.textureId, e.background.texture.textureId }) {
			assertTrue(gpu.drew(sky, texture));
		}
		assertTrue(gpu.drew(sky, e.txCrows[e.crows[0].getAnim()].textureId));
		// the water: that scene with ripples, into the second
		assertTrue(gpu.drew(water, sky));
		assertTrue(gpu.drew(water, 0));
		// on screen: water, scene, umbrella, sand, chairs, palm leaves
		for (int texture : new int[] { water, sky, e.umbrella.texture.textureId, e.sand.texture.textureId,
				e.chair.texture.textureId, e.palmLeaves.texture.textureId }) {
			assertTrue(gpu.drew(0, texture));
		}
	}

	@Test
	public void crowsFlyLeftAndCloudsDriftAtTheCloudSpeed() {
		LakeSideEngine e = running(12 * 3600000);
		LandscapeEngine.Crow crow = e.crows[0];
		float x = crow.x, clouds = e.highClouds1.x;
		e.ls.cloudSpeed = 200;
		// 50 ms after the first frame makes tf 50 / (1000 / 60) = 3, so the clouds move three
		// frames' worth, 0.9 at cloudSpeed 200.
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		e.onDrawFrame(gpu.gl);
		assertTrue(crow.x < x);
		assertEquals(clouds + 0.9f, e.highClouds1.x, 1e-4f);
	}

	@Test
	public void aCrowThatLeavesOnTheLeftComesBackOnTheRight() {
		LakeSideEngine e = running(12 * 3600000);
		LandscapeEngine.Crow crow = e.crows[0];
		// crow.z is negative, so x = z lies left of the left edge, which at that depth is z times
		// 0.414 times the aspect of 0.6.
		crow.x = crow.z;
		e.onDrawFrame(gpu.gl);
		assertEquals(Math.abs(crow.z) * 0.415f * e.aspect, crow.x, 1e-4f);
	}

	@Test
	public void silhouetteMakesTheForegroundBlack() {
		LakeSideEngine e = running(12 * 3600000);
		assertEquals(0xFFFFFFFF, e.color);
		// The foreground colour is worked out again on the next frame.
		e.cs.silhouette = true;
		e.onDrawFrame(gpu.gl);
		assertEquals(0xFF000000, e.color);
	}

	@Test
	public void withoutFramebuffersTheForegroundIsStillDrawn() {
		// With no extensions reported, the engine makes no offscreen buffer.
		gpu.extensions = "";
		LakeSideEngine e = running(12 * 3600000);
		assertNull(e.buffer);
		for (int texture : new int[] { e.umbrella.texture.textureId, e.sand.texture.textureId,
				e.chair.texture.textureId, e.palmLeaves.texture.textureId }) {
			assertTrue(gpu.drew(0, texture));
		}
	}

	@Test
	public void aTickWhileTheCrowsAreRebuiltMeetsOnlyWholeCrows() {
		// The override lets a tick land partway through setBirdCount; the rebuild must still end
		// with every crow present.
		LakeSideEngine e = new LakeSideEngine() {
			@Override
			public void newBird(Crow c) {
				super.newBird(c);
				tick(); // the GL thread's frame, between two crows
			}
		};
		e.start(app);
		e.loadSettings();
		e.onSurfaceCreated(gpu.gl, null);
		// No onSurfaceChanged is needed; only the rebuild is checked.
		e.ls.birdCount = 7;
		e.setBirdCount();
		assertEquals(7, e.crows.length);
	}
}
