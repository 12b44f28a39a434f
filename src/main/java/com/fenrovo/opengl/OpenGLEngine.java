package com.fenrovo.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A scene drawn with OpenGL ES 1.0, and the renderer of the GL view that shows it: the view's GL
 * thread calls init and applySettings once a surface exists, setSize on each resize, and tick
 * then draw every frame. The camera looks down -z with a 45 degree vertical field of view.
 */
public abstract class OpenGLEngine implements GLSurfaceView.Renderer {
	/** tan(22.5 degrees): half the view's height at depth 1. */
	public static final float VIEW_SLOPE = 0.41421357f;

	/**
	 * Null until start.
	 */
	public Context context;
	/**
	 * Null until setSettings; loadSettings needs it set.
	 */
	public Settings settings;
	public Drawables drawables = new Drawables();
	public Random rand = new Random();
	public boolean initialized, landscapeMode, orientationChanged;
	public int width, height;
	public float aspect = 1f;
	/** The last tick's length against a 60 fps frame. */
	public float tf = 1f;
	public int counter;
	public long lastTick;

	/**
	 * Planes kept by the class of the sprite that uses them.
	 */
	public class Drawables {
		public HashMap<Class<?>, ArrayList<Plane>> planes = new HashMap<Class<?>, ArrayList<Plane>>();

		public void add(Class<?> c, Plane plane) {
			if (!planes.containsKey(c)) {
				planes.put(c, new ArrayList<Plane>());
			}
			planes.get(c).add(plane);
		}

		public Plane getRandom(Class<?> c) {
			ArrayList<Plane> list = planes.get(c);
			// Null for a class never added. add never leaves an empty list, so nextInt always gets
			// a positive bound.
			return list == null ? null : list.get(rand.nextInt(list.size()));
		}
	}

	/**
	 * The aspect comes from the display until setSize gives the view's own.
	 */
	public void start(Context context) {
		this.context = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Takes effect only until setSize gives the view's own aspect.
		aspect = (float) dm.widthPixels / dm.heightPixels;
	}

	public void setSettings(Settings settings) {
		this.settings = settings;
	}

	public void init(GL10 gl) {
	}

	public abstract void applySettings();

	public void tick() {
		long now = SystemClock.uptimeMillis();
		// The first tick counts as one frame; a 50 ms gap gives 50 / 16.67 = 3.
		tf = (lastTick == 0) ? 1f : (now - lastTick) / (1000f / 60f);
		lastTick = now;
		counter++;
	}

	public void draw(GL10 gl) {
	}

	public void setSize(GL10 gl, int w, int h) {
		width = w;
		height = h;
		aspect = (float) w / h;
		// Compared before landscapeMode is updated, so it is true only on the resize that crosses
		// between portrait and landscape. A square view counts as portrait.
		orientationChanged = landscapeMode != (w > h);
		landscapeMode = w > h;
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// The 45 degrees must match VIEW_SLOPE, which getX, getY and isVisible use.
		GLU.gluPerspective(gl, 45f, aspect, 0.1f, 1000f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public boolean isVisible(float x, float y, float z, float w, float h) {
		return isVisible(x, y, z, w, h, 0f, 0f);
	}

	/**
	 * Whether a w x h box centred at (x, y, z) is at least partly in view, the view widened by
	 * the margins.
	 */
	public boolean isVisible(float x, float y, float z, float w, float h, float xMargin, float yMargin) {
		// Only negative z lies in front of the camera.
		float halfHeight = -z * VIEW_SLOPE;
		return z < 0 && Math.abs(x) - w / 2 < halfHeight * aspect + xMargin
				&& Math.abs(y) - h / 2 < halfHeight + yMargin;
	}

	/**
	 * The x that puts a plane at depth |z| at percent of the view's width: 0 against the left
	 * edge, 1 against the right.
	 */
	public float getX(float percent, float z, Plane plane) {
		float half = Math.abs(z) * VIEW_SLOPE * aspect;
		// e.g. z -10, aspect 0.6, width 1: half is about 2.485, so percent 0 gives -1.985 and
		// percent 1 gives 1.985.
		return -half + plane.width / 2 + percent * (2 * half - plane.width);
	}

	public float getY(float percent, float z, Plane plane) {
		return getY(percent, z, plane.height);
	}

	/**
	 * The y that puts a plane of that height at depth |z| at percent of the view's height: 0 on
	 * the bottom edge, 1 against the top.
	 */
	public float getY(float percent, float z, float height) {
		float half = Math.abs(z) * VIEW_SLOPE;
		return -half + height / 2 + percent * (2 * half - height);
	}

	/**
	 * The power of two that holds the view's longer side.
	 */
	public int getMaxSize() {
		int size = 1;
		// e.g. 480 x 800 gives 1024.
		while (size < Math.max(width, height)) {
			size *= 2;
		}
		return size;
	}

	public Bitmap loadBitmap(int resourceId, int size) {
		return loadBitmap(resourceId, size, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Every caller asks for size -2 (LayoutParams.WRAP_CONTENT): the drawable's own pixel size.
	 */
	public Bitmap loadBitmap(int resourceId, int size, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Turning off density scaling keeps the drawable's own pixel size.
		options.inScaled = false;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
	}

	public abstract void clearTexture(GL10 gl, Texture texture);

	public abstract void clearTexture(GL10 gl, int textureId);

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs on the GL thread each time a surface and its new GL context are made, so init comes
		// before applySettings.
		init(gl);
		applySettings();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		setSize(gl, w, h);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		tick();
		draw(gl);
	}
}
