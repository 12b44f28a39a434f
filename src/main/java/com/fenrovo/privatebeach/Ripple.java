/*
 * Ripple state at (x, y); alpha() returns life/maxLife, or 0 when maxLife is not positive.
 */
package com.fenrovo.privatebeach;

class Ripple {
	int life = 0;
	int maxLife = 0;
	float x;
	float y;
	float size;
	
	float alpha() {
		return (maxLife > 0) ? ((float)life)/maxLife : 0;
	}
}
