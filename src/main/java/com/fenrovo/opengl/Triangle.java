/*
 * Moves and draws a single textured triangle particle with fixed-function OpenGL ES. A
 * TriangleParticles host owns each Triangle, supplies the depth thresholds and colours it fades
 * through, and respawns it via host.emit(index) once it passes z = 0. init builds direct vertex
 * and normal buffers once. Each draw call then advances the position, derives alpha and colour
 * from depth, sets up the client arrays, draws, and switches the arrays off again.
 */
package com.fenrovo.opengl;

import android.graphics.Color;
import android.os.SystemClock;

import com.kaleghis.game.Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Triangle {
	
	private float[] 					vertices;
	private FloatBuffer					vertexBuffer;
	private float[] 					normals;
	private FloatBuffer					normalBuffer;
	
	/**
	 * Position and per-frame velocity; draw divides each velocity by speed before adding it.
	 */
	public 	float 	x = 0.0f, y = 0.0f, z = 1f;
	public 	float 	xDir = 0.03f, yDir = 0.13f, zDir = 0.0f;
	public 	float	r, g, b, a;
	public 	float 	speed;
	public 	float 	xRot, yRot, zRot;
	public 	boolean reverseRotation;
	public 	Texture texture;
	private float 			angleX;
	/**
	 * Owner that respawns this triangle; index is its slot in the owner's triangles array.
	 */
	private TriangleParticles host;
	private int index;
  
	public Triangle(float x1, float y1, float x2, float y2, float x3, float y3, int index, TriangleParticles host) {
		this.host = host;
		this.index = index;
		init(x1, y1, x2, y2, x3, y3);
	}
	
	public Triangle(float size, int index, TriangleParticles host) {
		this.host = host;
		this.index = index;
	
		// height of an equilateral triangle
		float length = (float) (size*Math.sqrt(3f))/2;
		
	    // Vertices are centred on the bounding box. With size 1 the height is about 0.866, giving
	    // (0, 0.433), (-0.5, -0.433) and (0.5, -0.433), which wind counterclockwise to match
	    // glFrontFace(GL_CCW) in draw.
	    init(0f, length/2, -size/2, -length/2, size/2, -length/2);
	}
	
	public void init(float x1, float y1, float x2, float y2, float x3, float y3) {
		vertices = new float[] {
	        x1, y1, 0.0f,
	        x2, y2, 0.0f,
	        x3, y3, 0.0f   
	    };
	   
	    // Direct buffer in native byte order, 4 bytes per float; the position is rewound so GL
	    // reads from the first vertex.
	    ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
	    vbb.order(ByteOrder.nativeOrder());
	    vertexBuffer = vbb.asFloatBuffer();
	    vertexBuffer.put(vertices);
	    ((Buffer) vertexBuffer).position(0);
	 
	    // Every vertex faces +z, toward the viewer.
	    normals = new float[] {
	    	0f, 0f, 1f,
	    	0f, 0f, 1f,
	    	0f, 0f, 1f
	    };
	   
	    ByteBuffer nbb = ByteBuffer.allocateDirect(normals.length * 4);
	    nbb.order(ByteOrder.nativeOrder());
	    normalBuffer = nbb.asFloatBuffer();
	    normalBuffer.put(normals);
	    ((Buffer) normalBuffer).position(0);
	}
	
	public void draw(GL10 gl) {
		x += xDir / speed;
        y += yDir / speed;
        z += zDir / speed;

    	// Once past z = 0 the host re-seeds this triangle at an emitter.
    	if (z > 0) {
    		host.emit(index);
    	}
    	
    	// Alpha ramps with depth. For example, startZ -10, nonTransparentZ -8 and z -9 give
    	// (10-9)/(10-8) = 0.5; beyond nonTransparentZ it stays 1.
    	if (z < host.nonTransparentZ) {
    		a = (Math.abs(host.startZ) - Math.abs(z)) / (Math.abs(host.startZ) - Math.abs(host.nonTransparentZ));
    	} else {
    		a = 1f;
    	}
    	
    	if (!host.engine.settings.silhouette) {
    		if (z < host.fullVisibleZ) {
		    	// Colour blends from startColor toward endColor by a similar depth ratio. Once the
		    	// triangle is past fullVisibleZ it becomes white instead.
		    	int color = Util.colorTransition(host.startColor, host.endColor, 
		    			(Math.abs(host.startZ) - Math.abs(z) ) / (Math.abs(host.startZ) - Math.abs(host.fullVisibleZ)));
		    	
		    	r 	= (float)Color.red(color) / 255;
		    	g 	= (float)Color.green(color) / 255;
		    	b 	= (float)Color.blue(color) / 255;
    		} else {
    			r 	= 1f;
		    	g 	= 1f;
		    	b 	= 1f;
    		}
    	} else {
    		r 	= 0f;
	    	g 	= 0f;
	    	b 	= 0f;
    	}
    	
    	// Colour is premultiplied by alpha.
    	r 	*= a;
    	g 	*= a;
    	b 	*= a;
    	
    	gl.glFrontFace(GL10.GL_CCW);
    	gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
    	gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
    	gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
    	gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
    	gl.glColor4f(r, g, b, a);
    	
    	if (texture != null) {
    		gl.glEnable(GL10.GL_TEXTURE_2D);
	    	gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    	gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texture.buffer);
	    	gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
    	}
    	
        // Resets the current matrix so each triangle's translation starts from identity rather
        // than from the previous triangle's transform.
        gl.glLoadIdentity();
        gl.glTranslatef(x, y, z);
        if (xRot > 0) {
        	// One full turn every xRot*speed milliseconds of uptime. With xRot 1000 and speed 1,
        	// being 250 ms into a cycle gives 90 degrees, reversed to 270 when reverseRotation is
        	// set.
        	angleX = 360 * ((SystemClock.uptimeMillis() % (xRot * speed)) / (xRot * speed));
        	if (reverseRotation) {
        		angleX = 360 - angleX;
        	}
        	gl.glRotatef(angleX, 1.0f, 1.0f, 1.0f);
        }
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertices.length / 3);
    	// Client arrays and texturing are switched off so later draw calls do not inherit them.
    	gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    	gl.glDisable(GL10.GL_TEXTURE_2D);
    	gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    	gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}
}
