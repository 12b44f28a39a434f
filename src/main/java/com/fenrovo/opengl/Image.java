package com.fenrovo.opengl;

/**
 * A drawable resource with its place and its size relative to the plane that shows it.
 */
public class Image {
	public int x, y;
	/**
	 * A drawable resource id, not a GL texture id.
	 */
	public int resourceId;
	public float width, height;

	public Image(int x, int y, int resourceId, float width, float height) {
		this.x = x;
		this.y = y;
		this.resourceId = resourceId;
		this.width = width;
		this.height = height;
	}
}
