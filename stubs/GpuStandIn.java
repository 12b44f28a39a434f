package stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Stand-in for the GPU, which Robolectric does not have: one GL10 + GL11ExtensionPack object that
 * hands out texture and framebuffer ids, names GL_OES_framebuffer_object as its extension (a
 * test may name others) and records each draw: the texture drawn into (0, the screen) and the
 * texture drawn with (0, none). It renders nothing.
 */
public class GpuStandIn implements InvocationHandler {
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11ExtensionPack.class }, this);
	public final List<int[]> draws = new ArrayList<int[]>();
	public String extensions = "GL_OES_framebuffer_object";
	int nextId = 1, boundTexture, target;
	boolean texturing;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		switch (name) {
		case "glGetString":
			return (Integer) args[0] == GL10.GL_EXTENSIONS ? extensions : "GPU stand-in";
		case "glGenTextures":
		case "glGenFramebuffersOES":
			for (int i = 0; i < (Integer) args[0]; i++) {
				if (args[1] instanceof int[]) {
					((int[]) args[1])[(Integer) args[2] + i] = nextId++;
				} else {
					((IntBuffer) args[1]).put(i, nextId++);
				}
			}
			break;
		case "glBindTexture":
			boundTexture = (Integer) args[1];
			break;
		case "glEnable":
		case "glDisable":
			if ((Integer) args[0] == GL10.GL_TEXTURE_2D) {
				texturing = name.equals("glEnable");
			}
			break;
		case "glBindFramebufferOES":
			target = 0;
			break;
		case "glFramebufferTexture2DOES":
			target = (Integer) args[3];
			break;
		case "glDrawElements":
		case "glDrawArrays":
			draws.add(new int[] { target, texturing ? boundTexture : 0 });
			break;
		}
		Class<?> type = method.getReturnType();
		// Every other call has no effect and returns 0, false or null; a real GL10 would act on
		// the call.
		return type == int.class ? (Object) 0 : type == boolean.class ? (Object) false : null;
	}

	/**
	 * Whether something was drawn into target with texture.
	 */
	public boolean drew(int target, int texture) {
		for (int[] draw : draws) {
			if (draw[0] == target && draw[1] == texture) {
				return true;
			}
		}
		return false;
	}
}
