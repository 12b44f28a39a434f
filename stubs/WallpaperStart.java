package stubs;

import android.opengl.GLSurfaceView;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.opengl.Plane;
import com.fenrovo.privatebeach.LakeSideEngine;
import com.fenrovo.privatebeachfull.LWPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Start of the wallpaper, not a test: does the system's part (binds LWPService as the wallpaper
 * picker would, has it create its Engine and shows it), then plays the GL thread, which
 * Robolectric cannot run without EGL, on the GPU stand-in and prints what each frame drew.
 * Run: mvn -q test -Dtest=WallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void start() throws Exception {
		LWPService service = Robolectric.setupService(LWPService.class);
		GLLWPService.GLEngine wallpaper = (GLLWPService.GLEngine) service.onCreateEngine();
		wallpaper.onCreate(wallpaper.getSurfaceHolder());
		wallpaper.onVisibilityChanged(true);
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(wallpaper.glView, "mRenderer");
		LakeSideEngine engine = (LakeSideEngine) renderer;
		System.out.println("LWPService runs a " + engine.getClass().getSimpleName()
				+ (engine.cs.timeOfDay == -1 ? " on the real clock" : " at a fixed time"));

		GpuStandIn gpu = new GpuStandIn();
		renderer.onSurfaceCreated(gpu.gl, null);
		renderer.onSurfaceChanged(gpu.gl, 480, 800);
		Map<Integer, String> names = new HashMap<Integer, String>();
		for (Class<?> c = engine.getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == Plane.class && f.get(engine) != null && ((Plane) f.get(engine)).texture != null) {
					names.put(((Plane) f.get(engine)).texture.textureId, f.getName());
				}
			}
		}
		for (int i = 0; i < engine.txCrows.length; i++) {
			names.put(engine.txCrows[i].textureId, "crow");
		}
		Map<Integer, String> targets = new HashMap<Integer, String>();
		targets.put(0, "screen");
		targets.put(engine.buffer.texture.textureId, "scene texture");
		targets.put(engine.waterBuffer.texture.textureId, "water texture");

		for (int frame = 1; frame <= 3; frame++) {
			gpu.draws.clear();
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			renderer.onDrawFrame(gpu.gl);
			System.out.printf("frame %d, %02d:%02d%n", frame, engine.timer / 3600000, engine.timer / 60000 % 60);
			String target = null, line = "";
			for (int[] draw : gpu.draws) {
				if (!targets.get(draw[0]).equals(target)) {
					if (target != null) {
						System.out.println("  " + target + ":" + line);
					}
					target = targets.get(draw[0]);
					line = "";
				}
				String name = draw[1] == 0 ? (draw[0] == engine.waterBuffer.texture.textureId ? "ripple" : "sky")
						: names.containsKey(draw[1]) ? names.get(draw[1]) : targets.get(draw[1]);
				line += " " + name;
			}
			System.out.println("  " + target + ":" + line);
		}
	}
}
