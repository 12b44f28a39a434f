/*
 * Runs a live wallpaper in which each engine the system asks for builds its own scene from
 * engineClass. It draws that scene through a GLSurfaceView that never enters a window and instead
 * uses the wallpaper's surface holder. A subclass's init must set engineClass, because onCreate
 * runs it before any engine exists. Each engine forwards its surface and visibility callbacks to
 * the view, whose GL thread drives the scene, and registers the scene as a listener for
 * saved-setting changes.
 */
package com.fenrovo.glwallpaper;

import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fenrovo.opengl.R;

/**
 * A live wallpaper that draws a GLWallpaperEngine of engineClass through a GLSurfaceView bound
 * to the wallpaper's own surface.
 */
public abstract class GLLWPService extends WallpaperService {
	/**
	 * Set by init; each GLEngine instantiates it with newInstance, so it needs a public
	 * no-argument constructor.
	 */
	public Class<? extends GLWallpaperEngine> engineClass;

	/**
	 * Called once, before any engine is made.
	 */
	public abstract void init();

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	@Override
	public Engine onCreateEngine() {
		return new GLEngine();
	}

	public class GLEngine extends Engine {
		public GLWallpaperEngine engine;
		public WallpaperGLView glView;
		public SharedPreferences prefs;

		/**
		 * A GLSurfaceView whose surface is the wallpaper's.
		 */
		public class WallpaperGLView extends GLSurfaceView {
			public WallpaperGLView() {
				super(GLLWPService.this);
			}

			/**
			 * Returning the wallpaper's holder makes the GL thread create its EGL surface on the
			 * wallpaper rather than on a surface of its own.
			 */
			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			/**
			 * Ends the GL thread.
			 */
			public void destroy() {
				// The view is never attached to a window, so the detach call that stops its GL
				// thread must be made by hand.
				onDetachedFromWindow();
			}
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			try {
				engine = engineClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			engine.start(GLLWPService.this);
			// Settings must be loaded here, before trueColor is read below.
			engine.loadSettings();
			prefs = getSharedPreferences(getString(R.string.sharedPrefs), MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(engine);

			glView = new WallpaperGLView();
			if (engine.settings.trueColor) {
				// 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
				// stencil; GLSurfaceView accepts a chooser only before setRenderer.
				glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
			}
			glView.setRenderer(engine);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			glView.surfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			glView.surfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			// The view is told first, so its GL thread lets go of the surface while the surface is
			// still valid.
			glView.surfaceDestroyed(holder);
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				glView.onResume();
			} else {
				glView.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			engine.setOffset(xOffset, yOffset);
		}

		@Override
		public void onDestroy() {
			// The scene stops hearing preference changes before its GL thread ends.
			prefs.unregisterOnSharedPreferenceChangeListener(engine);
			glView.destroy();
			super.onDestroy();
		}
	}
}
