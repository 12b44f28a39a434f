package com.fenrovo.opengl;

import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Quad centred on the origin, drawn as two triangles from four vertices with optional per-vertex
 * colours and normals.
 */
public class Square {

	/* Our square vertexes. */
	private float vertices[];

	/* The Buffer for the vertexes */
	public FloatBuffer vertexBuffer;

	/* The order we like to connect them */
	private short[] indices = new short[] { 0, 1, 2, 0, 2, 3 };

	/* The new (short)buffer for the indices */
	private ShortBuffer indexBuffer;

	/* The Buffer for the colors */
	public FloatBuffer colorBuffer;

	/**
	 * x, y, z, xDir, yDir, zDir and mod are not read by the methods in this class.
	 */
	public float x = 0, y = 0, z = 1;
	public float xDir = 0.1f, yDir = 0.13f, zDir = 0f;

	public float width;
	public float height;

	public float red = 1.0f;
	public float green = 1.0f;
	public float blue = 1.0f;
	/**
	 * Starts at 0, so a static colour is invisible until setColor gives a nonzero alpha.
	 */
	public float alpha = 0.0f;
	public boolean staticColor = false;

	public long mod = 4000;

	private float normals[];
	public FloatBuffer normalBuffer;

	/**
	 * Four RGBA entries, one per vertex in the order top left, bottom left, bottom right, top
	 * right.
	 */
	private float colors[] = {

	0, 0, 1, 0.5f,
	1, 0, 0.1f, 1,
	1, 0.9f, 0, 1,
	0, 0, 0.5f, 0.5f

	};

	public Square(float width, float height) {
		this.width = width;
		this.height = height;

		setupVertices();
		copyVerticesToBuffer();

		// The indices buffer.
		ByteBuffer ibb = ByteBuffer.allocateDirect(indices.length * 2);
		// Direct native-order buffers are needed so GL can read the data without byte swapping.
		ibb.order(ByteOrder.nativeOrder());
		indexBuffer = ibb.asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);

		// The color buffer.
		ByteBuffer cbb = ByteBuffer.allocateDirect(colors.length * 4);
		cbb.order(ByteOrder.nativeOrder());
		colorBuffer = cbb.asFloatBuffer();
		colorBuffer.put(colors);
		colorBuffer.position(0);
	}

	public void setupVertices() {
		/* Our vertices. */
		vertices = new float[] { -width / 2, height / 2, 0.0f, // 0,
																// Top
																// Left
				-width / 2, -height / 2, 0.0f, // 1, Bottom Left
				width / 2, -height / 2, 0.0f, // 2, Bottom
																// Right
				width / 2, height / 2, 0.0f, // 3, Top Right
		};
	}

	/**
	 * normals stays null until this is called, which keeps draw from enabling the normal array.
	 */
	public void setupNormals() {
		normals = new float[] { 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, };
	}

	public void copyVerticesToBuffer() {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuffer.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);
	}

	public void copyNormalsToBuffer() {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(normals.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		normalBuffer = byteBuffer.asFloatBuffer();
		normalBuffer.put(normals);
		normalBuffer.position(0);
	}

	
	/**
	 * Rebuilds the vertex buffer because draw reads vertexBuffer, not width and height.
	 */
	public void setSize(float w, float h) {
		width = w;
		height = h;
		setupVertices();
		copyVerticesToBuffer();
	}
	
	/**
	 * vertex is the index 0 to 3; only the array changes, so copyColorsToBuffer must follow
	 * before the colour shows.
	 */
	public void changeColor(int vertex, float r, float g, float b, float a) {
		colors[vertex*4+0] = r;
		colors[vertex*4+1] = g;
		colors[vertex*4+2] = b;
		colors[vertex*4+3] = a;
	}

	/**
	 * Sets the alpha slot of each vertex (offsets 3, 7, 11, 15) and uploads the result at once.
	 */
	public void setOpacity(float alpha) {
		colors[3] = alpha;
		colors[7] = alpha;
		colors[11] = alpha;
		colors[15] = alpha;
		copyColorsToBuffer();
	}

	public void copyColorsToBuffer() {
		colorBuffer.position(0);
		colorBuffer.put(colors);
		colorBuffer.position(0);
	}

	public void setColor(int color) {
		// Channels are scaled from 0 to 255 down to 0 to 1; for example 128 becomes about 0.502.
		setColor(Color.red(color)/255.0f, Color.green(color)/255.0f, Color.blue(color)/255.0f, Color.alpha(color)/255.0f);
	}
	
	public void setColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		
		staticColor = true;
	}
	
	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CCW);

		/* Enabled the vertices buffer for writing and to be used during
		 * rendering. */
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		if (!staticColor) {
			/* Specifies the location and data format of an array of color components to use when rendering. */
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		} else {
			// Colour is premultiplied by alpha, so alpha 0.5 on white gives 0.5, 0.5, 0.5, 0.5.
			gl.glColor4f(red*alpha, green*alpha, blue*alpha, alpha);
		}
		
		/* Set up the normals buffer to be used for writing. */
		if (normals != null) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
		}

		/* The vertices buffer. */
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		/* The indexBuffer indicates, which indices to use, for the vertices. To let it draw the array properly.
		 * And we call it with a number of elements to draw. In this case '6' */
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_SHORT, indexBuffer);

		/* Restore defaults */
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
	}
}
