/*
 * Holds one particle's position, motion, life and blink settings, ordered by realZ so that larger
 * realZ sorts first.
 */
package com.fenrovo.privatebeach;

public class Particle implements Comparable<Particle>
{
        public float x, y, z, realZ;
        public float speed;
        public float life;
        public float gravity;
        public float xDir, yDir, zDir;
        public int blinkColor1;
        public int blinkColor2;
        public int blinkInterval1, blinkInterval2;
        
        // sorts particles from farthest to nearest
        @Override
        public int compareTo(Particle another)
        {
                // Larger realZ comes first, so realZ 3 against 1 returns -1. Equal values, and NaN
                // against anything, return 0.
                if (realZ < another.realZ)
                        return 1;
                else if (realZ > another.realZ)
                        return -1;
                return 0;
        }
        
        
}
