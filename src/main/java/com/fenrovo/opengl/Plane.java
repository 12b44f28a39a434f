package com.fenrovo.opengl;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A width x height quad centred on its origin in z = 0, split into cols x rows cells. vertices
 * holds the (cols+1)*(rows+1) corners row by row from the top, 3 floats each.
 */
public class Plane {
	public float width, height;
	public int cols, rows;
	public float[] vertices;
	public FloatBuffer vertexBuffer;
	public ShortBuffer indexBuffer;
	public Texture texture;
	public float red = 1f, green = 1f, blue = 1f, alpha = 1f;

	public Plane(GL10 gl, Bitmap bitmap, float width, float height, int cols, int rows) {
		this(gl, bitmap, width, height, cols, rows, true);
	}

	/**
	 * flip gives texture coordinates for a bitmap, whose first row is the top; false suits a
	 * texture that GL renders into, whose first row is the bottom. A null bitmap leaves texture
	 * null.
	 */
	public Plane(GL10 gl, Bitmap bitmap, float width, float height, int cols, int rows, boolean flip) {
		this.cols = cols;
		this.rows = rows;
		// cols and rows must be set first, because setSize sizes vertices from them.
		setSize(width, height);

		// two triangles a cell
		short[] indices = new short[cols * rows * 6];
		int i = 0;
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				// GL reads indices as unsigned shorts, so the grid may have at most 65536 corners;
				// a wrapped short still has the right low 16 bits.
				short topLeft = (short) (y * (cols + 1) + x);
				short bottomLeft = (short) (topLeft + cols + 1);
				indices[i++] = topLeft;
				indices[i++] = bottomLeft;
				// Both triangles wind counter-clockwise, matching glFrontFace in draw.
				indices[i++] = (short) (bottomLeft + 1);
				indices[i++] = topLeft;
				indices[i++] = (short) (bottomLeft + 1);
				indices[i++] = (short) (topLeft + 1);
			}
		}
		// GL needs a direct buffer in native byte order; each short takes 2 bytes.
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);

		if (bitmap != null) {
			texture = new Texture(gl, bitmap, generateTextureCoordinates(flip));
		}
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		// cols and rows must be at least 1, since a float division by 0 gives NaN or infinite
		// corners.
		vertices = new float[(cols + 1) * (rows + 1) * 3];
		int i = 0;
		for (int y = 0; y <= rows; y++) {
			for (int x = 0; x <= cols; x++) {
				// e.g. width 2, cols 2: x runs -1, 0, 1.
				vertices[i++] = -width / 2 + x * width / cols;
				vertices[i++] = height / 2 - y * height / rows;
				vertices[i++] = 0f;
			}
		}
		// A fresh buffer is made each time, so a resized plane draws its new corners.
		copyVerticesToBuffer();
	}

	/**
	 * Two floats a vertex, in the order of vertices.
	 */
	public float[] generateTextureCoordinates(boolean flip) {
		float[] coords = new float[(cols + 1) * (rows + 1) * 2];
		int i = 0;
		for (int y = 0; y <= rows; y++) {
			for (int x = 0; x <= cols; x++) {
				coords[i++] = (float) x / cols;
				// With flip, the top row of corners gets t = 0, the bitmap's first row.
				coords[i++] = flip ? (float) y / rows : 1f - (float) y / rows;
			}
		}
		return coords;
	}

	public void copyVerticesToBuffer() {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	public void setColor(int color) {
		setColor(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f, Color.alpha(color) / 255.0f);
	}

	public void setColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		// premultiplied, as Square draws its static colour
		gl.glColor4f(red * alpha, green * alpha, blue * alpha, alpha);
		if (texture != null) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.buffer);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
		}
		gl.glDrawElements(GL10.GL_TRIANGLES, cols * rows * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		// Texture state is always turned off, so a later plane without a texture is not drawn
		// textured.
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
