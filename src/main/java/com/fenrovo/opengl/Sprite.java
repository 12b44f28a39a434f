/*
 * A positioned, rotatable item whose Plane comes from a pool in engine.drawables keyed by the
 * sprite's class; the two-argument constructor adds to that pool, and generateRandomPlane picks
 * from it.
 */
package com.fenrovo.opengl;

public class Sprite implements Comparable<Sprite> {
	public OpenGLEngine engine;
	
	public float x, y, z;
	public float xRot, yRot, zRot;
	public boolean active;
	public boolean visible;
	
	public Image image;
	public Plane plane;
	
	public Sprite(OpenGLEngine engine) {
		this.engine = engine;
	}
	
	public Sprite(OpenGLEngine engine, Plane plane) {
		this.engine = engine;
		engine.drawables.add(getClass(), plane);
		this.plane = plane;
	}
	
	public void tick() {
	}
	
	public void move(float dir) {
		// Needs plane to be set; example: dir 1, aspect 1.5, z 2 and width 0.4 lower x by 1.9.
		x -= (dir * engine.aspect * 0.5f) * z + (plane.width);
	}

	public int compareTo(Sprite another) {
		if (z < another.z) return -1;
		if (z > another.z) return 1;
		return 0;
	}
	
	/**
	 * Copies only position, plane and visibility; rotation, active and image stay unchanged on s.
	 */
	public void copy(Sprite s) {
		s.x = this.x;
		s.y = this.y;
		s.z = this.z;
		s.plane = this.plane;
		s.visible = this.visible;
	}
	
	public void generateRandomPlane() {
		plane = engine.drawables.getRandom(this.getClass());
	}
}
