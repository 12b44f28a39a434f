/*
 * Keeps a pool of Triangle particles and respawns them from randomly chosen emitters. An emitter
 * writes a spawn position and velocity into the shared emit* fields, and emit(i) then adjusts that
 * velocity and copies it into triangle i, so the two steps must run back to back. draw locks the
 * triangle array, respawns any triangle the engine reports as not visible, and draws each one.
 * Triangle.draw also calls emit when its particle passes z = 0.
 */
package com.fenrovo.opengl;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Particles made of triangles, spawned by emitters.
 */
public class TriangleParticles {

	Random 			rand = new Random();
	public Triangle[] triangles;
	Texture 		texture;
	/**
	 * Depths that drive Triangle's fade: alpha and colour ramp from startZ toward nonTransparentZ
	 * and fullVisibleZ.
	 */
	public float 	startZ, fullVisibleZ, nonTransparentZ;
	/**
	 * Spawn state written by Emitter.emit and read straight after by emit(int).
	 */
	public float 	emitX, emitY, emitZ;
	public float 	emitXDir, emitYDir, emitZDir;
	public int		startColor;
	public int		endColor;
	public ArrayList<Emitter> emitters;
	OpenGLEngine 	engine;

	public TriangleParticles(int particleCount, Texture texture, OpenGLEngine engine) {
		this.texture = texture;
		this.engine = engine;
		emitters = new ArrayList<TriangleParticles.Emitter>();
		// Built before anything sets startZ, so its square.z takes the default 0.
		emitters.add(new EmitterSquare(-6.2f, -3.2f, -2.4f, -5.7f, 0.05f, 0.005f));
		setParticleCount(particleCount);
	}
	
	public void setParticleCount(int num) {
		// Without a texture no triangles are built; an unchanged count keeps the existing ones.
		if (texture == null || (triangles != null && triangles.length == num)) {
			return;
		}
		
		triangles = new Triangle[num];
		
		for (int i=0; i<triangles.length; i++) {
			triangles[i] = new Triangle(0.3f, i, this);
			emit(i);
			triangles[i].texture = texture;
		}
	}
	
	public void emit(int i) {
		int index = rand.nextInt(emitters.size());
		emitters.get(index).emit();
	
		// The emitter has already run by this point, even when slot i holds no triangle.
		if (triangles == null || i >= triangles.length || triangles[i] == null) {
			return;
		}
	
		if (emitYDir < 0) {
			// Downward speeds are turned upward and slowed: -0.03 becomes 0.01 + 0.03 = 0.04.
			emitYDir = -(emitYDir / 3f) + 0.03f;
		}
		
		// Shifts each spawn's sideways velocity by +0.03; the emitter overwrites emitXDir on every
		// call, so the shift does not build up.
		emitXDir += 0.03f;
		
		triangles[i].x = emitX;
		triangles[i].y = emitY;
		triangles[i].z = emitZ;

		triangles[i].xDir = emitXDir;
		triangles[i].yDir = emitYDir;
		triangles[i].zDir = emitZDir;
		
		// A rotation factor from 500 to 1999, which Triangle.draw multiplies by speed to get
		// milliseconds per turn.
		triangles[i].xRot = rand.nextInt(1500) + 500;
		if (rand.nextBoolean()) {
			triangles[i].reverseRotation = true;
		} else {
			triangles[i].reverseRotation = false;
		}
		
		// Replaces the copied zDir with a positive value, so every particle moves toward z = 0,
		// where Triangle.draw respawns it.
		triangles[i].zDir = Math.abs(emitZDir) * 2 + 0.04f;
	}
	
	public void draw(GL10 gl) {
		// Without a texture setParticleCount builds no triangles, and there is nothing to lock.
		if (triangles == null) {
			return;
		}
		synchronized (triangles) {
			for (int i=0; i < triangles.length; i++) {
				Triangle t = triangles[i];
				
				if (triangles == null || t == null) {
					break;
				}
				
				for (int p=0; p<6; p++) {
					// The check gives the same answer on every pass, so the loop emits at most
					// once.
					if (!engine.isVisible(t.x, t.y, t.z, 0f, 0f)) {
						emit(i);
						break;
					}
				}
				
				t.draw(gl);
			}
		}
	}
	
	interface Emitter {
		void visualize(GL10 gl);
		void emit();
	}
	
	/**
	 * Emits particles from a square in random directions.
	 */
	class EmitterSquare implements Emitter {
		float x1, y1, x2, y2, maxSpeed, minSpeed, radius;
		Square square;
				
		EmitterSquare(float left, float top, float right, float bottom, float maxSpeed, float minSpeed) {
			this.x1 = left;
			this.y1 = top;
			x2 = right;
			y2 = bottom;
			this.maxSpeed = maxSpeed;
			this.minSpeed = minSpeed;
			// Square covering the emit rectangle. For the default -6.2..-2.4 by -3.2..-5.7 it is
			// 3.8 wide and 2.5 tall, centred at (-4.4, -4.45).
			square = new Square(Math.abs(x2 - x1), Math.abs(y2 - y1));
			square.x = x1 + square.width / 2;
			square.y = y1 - square.height / 2;
			square.z = startZ;
		}
		
		@Override
		public void emit() {
		    emitX = x1 + (x2 - x1) * rand.nextFloat();
			emitY = y1 + (y2 - y1) * rand.nextFloat();
			emitZ = startZ;
			
			// pick a random direction until its speed lies between minSpeed and maxSpeed
			do {
				emitXDir = rand.nextFloat() * maxSpeed;
				if (rand.nextBoolean()) { emitXDir = -emitXDir; } 
				emitYDir = rand.nextFloat() * maxSpeed;
				if (rand.nextBoolean()) { emitYDir = -emitYDir; }
				emitZDir = rand.nextFloat() * maxSpeed;
				if (rand.nextBoolean()) { emitZDir = -emitZDir; }		
			} 
			// Squared lengths are compared against squared limits, so no square root is taken.
			while (emitXDir * emitXDir + emitYDir * emitYDir + emitZDir * emitZDir > maxSpeed*maxSpeed ||
					emitXDir * emitXDir + emitYDir * emitYDir + emitZDir * emitZDir < minSpeed*minSpeed);
		}
		
		@Override
		public void visualize(GL10 gl) {
			gl.glLoadIdentity();
			gl.glTranslatef(square.x, square.y, startZ);
			square.draw(gl);
		}
	}
}
