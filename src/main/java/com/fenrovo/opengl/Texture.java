package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Wraps one GL texture id plus an optional buffer of texture coordinates.
 */
public class Texture {
	public int textureId = -1; // "no texture"

	// buffer holding the texture coordinates
	public FloatBuffer buffer;

	public Texture() {
	}

	public Texture(GL10 gl, Bitmap bitmap) {
		loadGLTexture(gl, bitmap);
	}
	
	public Texture(GL10 gl, Bitmap bitmap, int hSegments, int vSegments) {
		setTextureCoordinates(hSegments, vSegments);
		loadGLTexture(gl, bitmap);
	}
	
	public Texture(GL10 gl, Bitmap bitmap, float[] c) {
		setTextureCoordinates(c);
		loadGLTexture(gl, bitmap);
	}
	
	public void setTextureCoordinates(float[] coords) {
		// a float has 4 bytes so we allocate for each coordinate 4 bytes
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(coords.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());

		// allocates the memory from the byte buffer
		buffer = byteBuffer.asFloatBuffer();

		// fill the texture float buffer with the values from the float array
		buffer.put(coords);

		// set the buffer to read the first coordinate
		buffer.position(0);
	}
	

	/**
	 * Builds four UV pairs per cell of an hSegments by vSegments grid, in the order left bottom,
	 * left top, right top, right bottom.
	 */
	public void setTextureCoordinates(int hSegments, int vSegments) {
		
		
		// Eight floats per cell; with 2 by 3 segments this is 48 floats.
		float textureF[] = new float[vSegments*hSegments*8];

		for (int v = 0; v < vSegments; v++) {
			for (int h = 0; h < hSegments; h++) {
				// left bottom
				textureF[4*2*v*hSegments + h*8 + 0] = 0 + (h * (1.0f / hSegments));
				textureF[4*2*v*hSegments + h*8 + 1] = 0 + (v * (1.0f / vSegments));
				
				// left top
				textureF[4*2*v*hSegments + h*8 + 2] = 0 + (h * (1.0f / hSegments));
				// Cell h=1, v=0 with 2 by 2 segments covers u from 0.5 to 1 and v from 0 to 0.5.
				textureF[4*2*v*hSegments + h*8 + 3] = 0 + (v * (1.0f / vSegments)) + (1.0f / vSegments);
				
				// right top
				textureF[4*2*v*hSegments + h*8 + 4] = 0 + (h * (1.0f / hSegments)) + (1.0f / hSegments);
				textureF[4*2*v*hSegments + h*8 + 5] = 0 + (v * (1.0f / vSegments)) + (1.0f / vSegments);
				
				// right bottom
				textureF[4*2*v*hSegments + h*8 + 6] = 0 + (h * (1.0f / hSegments)) + (1.0f / hSegments);
				textureF[4*2*v*hSegments + h*8 + 7] = 0 + (v * (1.0f / vSegments));
			}
		}
		
		setTextureCoordinates(textureF);
	}
	
	/**
	 * Requires a current GL context on the calling thread; each call creates a new id without
	 * deleting any earlier one.
	 */
	public void loadGLTexture(GL10 gl, Bitmap bitmap) {
		int texture[] = new int[1];

		// generate one texture pointer and bind it as the current texture pointer
		gl.glGenTextures(1, texture, 0);
		textureId = texture[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

		// create linear filtered texture
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		// clamp texture coordinates to the edges
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		// With a null bitmap the id is still created, bound and configured but holds no image.
		if (bitmap != null) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			Log.d("gl", "texture added bitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight());
			Log.d("gl", "texture bitmap format: " + GLUtils.getInternalFormat(bitmap));
		}
	}

}
