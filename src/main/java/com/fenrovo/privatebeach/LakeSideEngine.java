/*
 * Renders a beach wallpaper over the base landscape engine. Sky, moon, sun, clouds, background and
 * birds are first drawn into a square offscreen texture (buffer). That texture, with ripple bars
 * on top, is then drawn into a second texture (waterBuffer), which lies on a dense mesh that is
 * flipped and waved to form the reflection. setSize must run before any water appears, since it
 * builds both textures and snapshots the mesh's rest vertices. tick, drawBuffer, modifyWater and
 * setParticleCount all lock the engine, so the ripple array is not replaced or aged midway through
 * a pass.
 */
package com.fenrovo.privatebeach;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;

import com.fenrovo.landscapewallpaper.LandscapeEngine;
import com.fenrovo.landscapewallpaper.Snow;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Settings;
import com.fenrovo.opengl.Square;
import com.kaleghis.game.Util;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

public class LakeSideEngine extends LandscapeEngine
{
        /**
         * The base settings held as CustomSettings, so the extra options can be read without
         * casting each time.
         */
        public CustomSettings cs;
        public Square rippleSquare;
        public Plane umbrella, sand, background, ring, chair, palmLeaves;
        public float[] orig;
        public float[] offsets;
        /**
         * buffer holds the offscreen scene texture. waterBuffer is the mesh that shows the rippled
         * copy of it.
         */
        public Plane buffer, waterBuffer, waterMod;
        /**
         * One Ripple per particle, rebuilt by setParticleCount and respawned in tick.
         */
        public Ripple ripples[];
        public Image imgBackground;
        /**
         * color is the tint for every foreground plane, picked each frame in draw. bufferSize is
         * the side length of the square offscreen textures, capped at 1024 in setSize.
         */
        public int color, bufferSize;
        public boolean frameBufferOES, npotTextures, loadBg;
        /**
         * Holds the single framebuffer name made in init. Both offscreen passes bind it and attach
         * a different texture each time.
         */
        public IntBuffer myFBO;
        public Snow snowFlakes;
        /**
         * Set in setSize: 1 in portrait, otherwise twice the width/height ratio. For example,
         * 1920x1080 gives 1.78 * 2 = 3.56.
         */
        public float factor;

        /**
         * buffOrig holds waterBuffer's rest vertex coordinates (x, y, z per vertex), so each
         * frame's wave is applied to the rest shape rather than added to the previous frame's.
         */
        public float[] buffOrig, buffOffsets;

        @Override
        public void start(Context c)
        {
                super.start(c);
                // Narrows the band the birds may fly in before the custom settings are installed.
                birdsMaxY = 0.6f;
                birdsMinY = 0.2f;
                setSettings (new CustomSettings (context));
        }
        @Override
        public void setSettings(Settings s)
        {
                super.setSettings (s);
                // The cast requires the settings to be a CustomSettings; any other Settings type
                // throws ClassCastException here.
                cs = (CustomSettings) settings; 
        }
        @Override
        public void init(GL10 gl)
        {
                if (!initialized)
                {
                        // Ripples must exist before the first tick or modifyWater walks the array.
                        setParticleCount (cs.particleCount);
                        rippleSquare = new Square (1, 1);
                        // The offscreen passes need framebuffer objects. Without the extension no
                        // FBO is made, buffer stays null, drawBuffer and modifyWater return at
                        // once and draw leaves out the water.
                        frameBufferOES = gl.glGetString (GL10.GL_EXTENSIONS).contains ("GL_OES_framebuffer_object");

                        npotTextures = gl.glGetString (GL10.GL_EXTENSIONS).contains ("GL_OES_texture_npot");
                        Log.d ("lakeside", gl.glGetString (GL10.GL_EXTENSIONS));
                        Log.d ("lakeside", "NPOT: " + npotTextures);
                        if (frameBufferOES)
                        {
                                // Exactly one framebuffer name is generated and shared by
                                // drawBuffer and modifyWater.
                                myFBO = IntBuffer.allocate (1);
                                ((GL11ExtensionPack) gl).glGenFramebuffersOES (1, myFBO);
                        }
                        else
                        {
                                if (context instanceof GLActivity)
                                {
                                        ((GLActivity) context).handler.post (new Runnable ()
                                        {
                                                
                                                @Override
                                                public void run()
                                                {
                                                       
                                                }
                                        });
                                }
                        }
                        imgBackground = new Image (0, 0, R.drawable.palmtrees, 1f, 0.25f);
                        Bitmap bmp = loadBitmap (imgBackground.resourceId,  -2, Bitmap.Config.ARGB_4444);                        
                        background = new Plane (gl, bmp, imgBackground.width * 50, imgBackground.height * 50, 1, 1);                       
                        // Each bitmap is recycled as soon as its Plane is built, so only one
                        // decoded bitmap is held at a time.
                        bmp.recycle();
                        bmp = loadBitmap (R.drawable.ring, -2, Bitmap.Config.ARGB_4444);
                        ring = new Plane (gl, bmp, 20, 20, 1, 1);
                        bmp.recycle();
                        bmp = loadBitmap (R.drawable.chair, -2, Bitmap.Config.ARGB_4444);
                        chair = new Plane (gl, bmp, 3, 3, 1, 1);
                        bmp.recycle();
                        bmp = loadBitmap (R.drawable.umbrella, -2, Bitmap.Config.ARGB_4444);
                        umbrella = new Plane (gl, bmp, 11, 13, 1, 1);
                        bmp.recycle();
                        bmp = loadBitmap (R.drawable.sand, -2, Bitmap.Config.ARGB_4444);
                        // Sand width scales with aspect so the strip keeps spanning the screen
                        // width.
                        sand = new Plane (gl, bmp, 20 * aspect, 2.5f, 1, 1);
                        bmp.recycle();                        
                        bmp = loadBitmap (R.drawable.palmleaves, -2, Bitmap.Config.ARGB_4444);
                        palmLeaves = new Plane (gl, bmp, 10, 10, 1, 1);
                        bmp.recycle();
                        // The base engine is initialised only after this class's planes exist.
                        super.init(gl);
                }
                
        }
        // Displaces the upper rows of the reflected water mesh to make it wave
        public void rippleBufferWater()
        {
                boolean o = false;
                // Only the first 42% of rows move. With 299 rows, stopY = (int) 125.58 = 125.
                int stopY = (int) (waterBuffer.rows * 0.42f);
                for (int y = 0; y < stopY; y++)
                {
                        // f falls from 1 at row 0 to 0 at row stopY-1, so (1 - f) makes the
                        // displacement grow row by row. With stopY 125, row 62 gives f = 0.5.
                        float f = 1f - ((float) y / (stopY - 1));
                        // Reset per row so every row starts its alternation with the same sign.
                        o = false;
                        for (int x = 0; x < waterBuffer.cols + 1; x++)
                        {
                                
                                // Vertices are stored row by row, with cols+1 vertices per row.
                                int i = ((waterBuffer.cols + 1) * y) + x;

                                buffOffsets[i] = (float) (Math
                                                .sin ((counter + (y * (2.3F * f))) / 3.4f)
                                                * (1.3f * (cs.waveSize / 100f)))
                                                * (1 - f);

                                float offsY = (float) (Math
                                                .sin ((counter + (y * (2.3F * f))) / 3.4f)
                                                * (0.6f * (cs.waveSize / 100f)))
                                                * (1 - f);
                            
                                float m = ((y * 0.034f));
                               
                                // m becomes (stopY - y) * 0.034. The phase term m*m*0.5m changes
                                // fastest near row 0, but there the amplitude factor (1 - f) is
                                // zero.
                                m = ((stopY * 0.034f)) - m;
                                // Horizontal amplitude is 0.05 scaled by waveSize percent and by
                                // row. At waveSize 100 on the last rippled row it reaches 0.05.
                                float offsX = (float) Math.sin (counter / 4f + m
                                                * m * (0.5f * m)) * (0.05f * (cs.waveSize / 100f))
                                                * (1 - f);
                                // Each vertex is set from its rest position, so the displacement
                                // never builds up between frames.
                                waterBuffer.vertices [(i * 3) + 1] = buffOrig[(i * 3) + 1]
                                                - offsX;
                                // Neighbouring vertices move in opposite x directions, giving the
                                // surface a zig-zag shimmer.
                                if (o)
                                        waterBuffer.vertices [i * 3] = buffOrig[i * 3] + offsX;
                                else
                                        waterBuffer.vertices [i * 3] = buffOrig[i * 3] - offsX;
                                if (o)
                                        o = false;
                                else
                                        o = true;
                        }
                }
                // Pushes the edited vertex array into the mesh's draw buffer; without it the wave
                // would not show.
                waterBuffer.copyVerticesToBuffer();                
        }
        @Override
        public void tick()
        {
                super.tick();
                synchronized (this)
                {
                        // Locked against setParticleCount, which can replace this array from
                        // another call.
                        for (Ripple r : ripples)
                        {
                                if (r == null)
                                        continue;
                                // A living ripple loses one life and widens by one unit per tick.
                                if (r.life > 1)
                                {
                                        r.life--;
                                        r.size += 1f;
                                }
                                else
                                {
                                        // Respawn: x in [-30, 30), y in (-44, -25].
                                        r.x = (rand.nextFloat() * 60f) - 30f;
                                        r.y = (rand.nextFloat() * -19f) - 25f;
                                        // About half of the ripples that land in (-30, -25] are
                                        // moved down to (-44, -39], so fewer ripples appear near
                                        // the top band.
                                        if (rand.nextBoolean () && r.y > -30f)
                                                r.y = (rand.nextFloat() * -5f) - 39f;
                                        // Life is 0 to 49. A life of 0 or 1 respawns again on the
                                        // next tick.
                                        r.life = rand.nextInt (50);
                                        r.maxLife = r.life;
                                        r.size = 1f;
                                }
                        }
                }
        }
        @Override
        public void draw(GL10 gl)
        {               
                // Reset before super.draw on every frame.
                enableLandscapeDraw = false;
                super.draw (gl);
                // In silhouette mode the foreground stays black.
                color = Color.BLACK;
                if (!cs.silhouette)
                {
                        // full light between 11:00 and 15:00
                        if (timer >= 39600000 && timer <= 54000000)
                                color = Color.WHITE;
                        else                                
                                color = Util.colorTransition (dayFader3.interval.getColor(), Color.WHITE, 0.2f);
                
                }
                
                // drawBuffer must fill buffer before modifyWater copies it into waterBuffer, and
                // both must finish before the on-screen draws below sample those textures.
                drawBuffer (gl);
                modifyWater (gl);
                // Without the offscreen buffers there is no water or mirrored sky to draw.
                if (buffer != null)
                {
                        rippleBufferWater ();
                
                        gl.glLoadIdentity ();
                        if (!landscapeMode)
                                gl.glTranslatef(0, -1.2f, -2.4f);
                        else
                                gl.glTranslatef(0, -2.4f, -4.6f);
          
                        // A half turn about x flips the water mesh upside down, so the offscreen
                        // scene appears mirrored below the horizon.
                        gl.glRotatef(180, 1, 0, 0);
                        waterBuffer.setColor (0.65f, 0.85f, 0.95f, 1);
                        waterBuffer.draw (gl);
                
                        // The unflipped scene texture is drawn higher up as the sky.
                        gl.glLoadIdentity ();
                        if (!landscapeMode)
                                gl.glTranslatef (0, 0.8f, -2.4f);
                        else
                                gl.glTranslatef (0, 1.6f, -4.6f);
                
                        buffer.draw (gl);
                }
                
                gl.glLoadIdentity ();
                gl.glTranslatef( 0, getY (0.14f, 20f, umbrella), -20f);
                umbrella.setColor (color);
                umbrella.draw (gl);
                
                gl.glLoadIdentity ();
                gl.glTranslatef( 0, getY (0f, 20f, sand), -20f);
                sand.setColor (color);
                sand.draw (gl);
                gl.glLoadIdentity ();
                gl.glTranslatef( 0, getY (0f, 20f, sand), -20f);
                sand.setColor (color);
                sand.draw (gl);
                
                // x is derived from the chair's getX position, shifted left by half the chair's
                // width.
                float x = getX(0.5f, 20f, chair) - (chair.width * 0.5f);
                gl.glLoadIdentity ();
                gl.glTranslatef (x - (chair.width * 0.7f), this.getY (0.135f, 20f, chair), -20f);
              
                // Both chairs share this tint. The second draw is moved 1.5 widths right of the
                // first because no glLoadIdentity comes between them.
                chair.setColor (color);
                chair.draw (gl);
                gl.glTranslatef(chair.width * 1.5f, 0, 0);
                chair.draw (gl);
                
               
                if (cs.showPalmLeaves)
                {
                        gl.glLoadIdentity ();
                        gl.glTranslatef( this.getX (0f, 20f, palmLeaves) - palmLeaves.width * 1.2f, this.getY (1f, 20f, palmLeaves) + (palmLeaves.height * 0.2f), -20f);
                        
                        // Sways up to 2.5 degrees each way, with a period of 2*pi/0.0006 ms, about
                        // 10.5 s.
                        gl.glRotatef( (float) Math.sin (SystemClock.uptimeMillis() * 0.0006f) * 2.5f, 0, 0, 1);
                        // Translating after the rotation makes the leaves swing about the anchor
                        // set above rather than about their own position.
                        gl.glTranslatef (palmLeaves.width, -palmLeaves.height, 0);
                        palmLeaves.setColor (color);
                        palmLeaves.draw (gl);
                }
               
        }
        
        
        @Override
        public void drawClouds (GL10 gl)
        {     
                // The high-cloud fader advances even when high clouds are hidden.
                highCloudFader.setValue (timer);
                if (cs.highClouds)
                {
                        gl.glLoadIdentity ();
                        gl.glTranslatef (0, 5, -30f);
                        gl.glRotatef (66f, 1, 0, 0);
                        // The same plane is drawn twice at highClouds1.x and highClouds2.x, tilted
                        // 66 degrees back about x.
                        gl.glTranslatef (highClouds1.x, -50, 0);
                        highClouds.setColor (highCloudFader.interval.red, highCloudFader.interval.green, highCloudFader.interval.blue, highCloudFader.interval.alpha);
                        highClouds.draw (gl);
                        
                        gl.glLoadIdentity ();
                        gl.glTranslatef (0, 5, -30f);
                        gl.glRotatef (66f, 1, 0, 0);
                        gl.glTranslatef (highClouds2.x, -50, 0);
                        highClouds.setColor (highCloudFader.interval.red, highCloudFader.interval.green, highCloudFader.interval.blue, highCloudFader.interval.alpha);                  
                        highClouds.draw (gl);
                }
                
                if (cs.lowClouds)
                {
                        // Premultiplied-alpha blending for the low cloud layer.
                        gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        gl.glLoadIdentity ();
                        gl.glTranslatef (10, -1, -30f);
                        gl.glRotatef (65f, 1, 0, 0);
                        gl.glRotatef (-20, 0, 0, 1);
                        gl.glTranslatef (10, lowClouds1.y, 0);
                        // Unlike the high-cloud fader, this one advances only while low clouds are
                        // shown.
                        lowCloudFader.setValue (timer);
                     
                        lowClouds.setColor (lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha);
                        lowClouds.draw (gl);
                        
                        gl.glLoadIdentity ();
                        gl.glTranslatef (10, -1, -30f);
                        gl.glRotatef (65f, 1, 0, 0);
                        gl.glRotatef (-20, 0, 0, 1);
                        gl.glTranslatef (10, lowClouds2.y, 0);
                    
                        lowClouds.setColor (lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha); 
                        lowClouds.draw (gl);
                }
                
        }
        public void drawBuffer (GL10 gl)
        {
                // Needs both the extension and the textures built in setSize.
                if (!frameBufferOES || buffer == null)
                        return;
               
               
                ((GL11ExtensionPack) gl).glBindFramebufferOES (GL11ExtensionPack.GL_FRAMEBUFFER_OES, myFBO.get (0));
                ((GL11ExtensionPack) gl).glFramebufferTexture2DOES (GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, buffer.texture.textureId, 0);
                
                gl.glViewport (0, 0, bufferSize, bufferSize);
                gl.glMatrixMode (GL10.GL_MODELVIEW);
                gl.glPushMatrix ();
                gl.glLoadIdentity ();
                gl.glMatrixMode (GL10.GL_PROJECTION);
                gl.glPushMatrix ();
                gl.glLoadIdentity ();        
                gl.glPopMatrix ();
                gl.glMatrixMode (GL10.GL_MODELVIEW);
                gl.glPopMatrix ();
                // Scales the larger screen side to bufferSize and centres the viewport, keeping
                // the screen's proportions inside the square texture. For example, bufferSize 1024
                // with a 1080x1920 screen gives df 0.533, w 576, h 1024 and an x offset of 224.
                float df = bufferSize / (float) Math.max (width, height);
                int w = (int) (width * df);
                int h = (int) (height * df);
                gl.glViewport ((int) ((bufferSize - w) / 2f), (int) ((bufferSize - h) / 2f), w, h);
                
                gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                // Clears to transparent black so parts the scene leaves undrawn stay empty.
                gl.glClearColor (0f, 0f, 0f, 0f);
                
                synchronized (this)
                {
                        gl.glClear (GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);                        
                        gl.glEnable (GL10.GL_DITHER);
                        gl.glDisable (GL10.GL_BLEND);
                        gl.glLoadIdentity ();    
                        gl.glTranslatef (0, -60, -380f);
                        // The backdrop square is widened by factor so it still covers the wider
                        // landscape view.
                        square.setSize (220 * factor, 195);
                        square.draw (gl);
                        gl.glEnable (GL10.GL_BLEND);
                        gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        if (ls.moonSize > 0)
                        {
                                // Additive blending lets the moon brighten the sky rather than
                                // cover it.
                                gl.glBlendFunc (GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                                gl.glLoadIdentity ();
                                gl.glTranslatef (ls.moonHorizontal - 100, ls.moonVertical - 150, -370f);
                                // brightest at midnight, invisible at noon
                                float a = Math.abs (timer - 4.32E07f) / 4.32E07f;
                                
                                // The alpha a is 1 at timer 0, 0.5 at timer 2.16E07 and 0 at timer
                                // 4.32E07.
                                moon.setColor (1f, 0.95f, 0.6f, a);
                                moon.draw (gl);
                                gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                        }
                        drawSun (gl);
                        drawClouds (gl);
                        if (cs.showBackground)
                        {
                                // Distance 0 gives +30, 60 gives 0 and 100 gives -20, so higher
                                // distance values shrink the palm-tree backdrop.
                                float distanceModifier = (1f - (cs.distance / 100f)) * 50f - 20f;
                                background.setSize ((50f * aspect * 0.83f + distanceModifier) * imgBackground.width, (50f * aspect * 0.83f + distanceModifier) * imgBackground.height);
                            
                                background.setColor (color);
                                gl.glLoadIdentity ();
                                gl.glTranslatef (0, getY (0.0f, 50f, background), -50f);
                                // Only for distances above 60 is the backdrop also shifted
                                // horizontally.
                                if (distanceModifier < 0)
                                        gl.glTranslatef (getX (0f, 50f, background), 0, 0);
                                background.draw (gl);
                        }
                        drawBirds (gl);
                        
                }              
                ((GL11ExtensionPack) gl).glBindFramebufferOES (GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
                // Returns drawing to the screen at full size after the offscreen pass.
                gl.glViewport (0, 0, width, height);
                gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                gl.glLoadIdentity ();
                gl.glViewport (0, 0, width, height);
        }
        public void modifyWater (GL10 gl)
        {
                // Same precondition as drawBuffer; both passes are skipped together.
                if (!frameBufferOES || buffer == null)
                        return;
               
               
                ((GL11ExtensionPack) gl).glBindFramebufferOES (GL11ExtensionPack.GL_FRAMEBUFFER_OES, myFBO.get (0));
                ((GL11ExtensionPack) gl).glFramebufferTexture2DOES (GL11ExtensionPack.GL_FRAMEBUFFER_OES, GL11ExtensionPack.GL_COLOR_ATTACHMENT0_OES, GL10.GL_TEXTURE_2D, waterBuffer.texture.textureId, 0);
                
                gl.glViewport (0, 0, bufferSize, bufferSize);
                gl.glMatrixMode (GL10.GL_MODELVIEW);
                gl.glPushMatrix ();
                gl.glLoadIdentity ();
                gl.glMatrixMode (GL10.GL_PROJECTION);
                gl.glPushMatrix ();
                gl.glLoadIdentity ();        
                gl.glPopMatrix ();
                gl.glMatrixMode (GL10.GL_MODELVIEW);
                gl.glPopMatrix ();
                float df = bufferSize / (float) Math.max (width, height);
                int w = (int) (width * df);
                int h = (int) (height * df);
                gl.glViewport ((int) ((bufferSize - w) / 2f), (int) ((bufferSize - h) / 2f), w, h);
                
                gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
                synchronized (this)
                {
                
                gl.glClearColor (0f, 0f, 0f, 0f);
                gl.glClear (GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
                
                
                gl.glEnable (GL10.GL_DITHER);
                gl.glDisable (GL10.GL_BLEND);
                gl.glLoadIdentity ();
                if (landscapeMode)
                        gl.glTranslatef (0, 0, -4.8f);
                else
                        gl.glTranslatef (0, 0, -2.4f);
                // The scene texture just rendered becomes the base image of the water texture.
                buffer.draw (gl);
                gl.glEnable (GL10.GL_BLEND);
                // Each ripple is a bar 0.1 high and size * 0.1 wide, tinted with the dayFader2
                // colour, with alpha from the ripple. A ripple of size 20 is 2 units wide.
                for (Ripple r : ripples)
                {
                        gl.glLoadIdentity ();
                        gl.glTranslatef (r.x, r.y, -100f);
                        rippleSquare.setSize (r.size * 0.1f, 0.1f);
                        rippleSquare.setColor (dayFader2.interval.red, dayFader2.interval.green, dayFader2.interval.blue, 1f);
                        rippleSquare.alpha = r.alpha ();
                        rippleSquare.draw (gl);
                }
        }
                ((GL11ExtensionPack) gl).glBindFramebufferOES (GL11ExtensionPack.GL_FRAMEBUFFER_OES, 0);
                // Unbinds the framebuffer and restores the full-screen viewport for the on-screen
                // draws in draw.
                gl.glViewport (0, 0, width, height);
                gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);           
                gl.glLoadIdentity ();
                if (landscapeMode)
                      gl.glTranslatef (0, 0, -1.2f);
                else
                        gl.glTranslatef (0, 0, -2.4f);
                gl.glViewport (0, 0, width, height);
        }
        @Override
        public void setSize(GL10 gl, int w, int h)
        {
                loadBg = true;
                super.setSize (gl, w, h);
                // Portrait leaves factor at 1. Landscape doubles the ratio, widening the offscreen
                // planes and backdrop square.
                factor = (float) w / h;
                if (factor < 1f)
                        factor = 1f;
                else
                        factor = factor * 2f;
                
                // The old textures are passed to clearTexture before new planes replace them on
                // each resize.
                if (buffer != null)
                        clearTexture (gl, buffer.texture);
                if (waterBuffer != null)
                        clearTexture (gl, waterBuffer.texture);
                // The offscreen texture side follows getMaxSize but never exceeds 1024.
                bufferSize = getMaxSize();
                if (bufferSize > 1024)
                        bufferSize = 1024;
                if (frameBufferOES)
                {
                        // One blank bitmap seeds both offscreen textures.
                        Bitmap bmp = Bitmap.createBitmap ( bufferSize, bufferSize, Bitmap.Config.ARGB_8888);
                        buffer = new Plane (gl, bmp, 2 * factor, 2 * factor, 1, 1, false);
                        // 9 columns by 299 rows gives 10 * 300 = 3000 vertices, enough for smooth
                        // row-by-row waves.
                        waterBuffer = new Plane (gl, bmp, 2 * factor, 2 * factor, 9, 299, false);
                        // A copy is needed because rippleBufferWater overwrites vertices every
                        // frame; sharing the array would make the offsets accumulate.
                        buffOrig = waterBuffer.vertices.clone ();
                        buffOffsets = new float[(waterBuffer.cols + 1) * (waterBuffer.rows + 1)];
                        bmp.recycle();
                }
                
        }
        @Override
        public void loadSettings()
        {
                super.loadSettings ();
                
        }
        @Override
        public void applySettings()
        {
                super.applySettings ();
                // Every settings apply rebuilds the ripple array, restarting all ripples.
                setParticleCount (cs.particleCount);
        }
        @Override
        public void setOffset(float xOffset, float yOffset)
        {
                super.setOffset (xOffset, yOffset);
                // Snow only follows the scroll offset once snowFlakes has been set.
                if (snowFlakes != null)
                        snowFlakes.offset (xOffset);
                
        }
        @Override
        public void setParticleCount(int v)
        {
                // The lock keeps tick and modifyWater from walking a half-filled array.
                synchronized (this)
                {
                        // A count of 0 gives no ripples. A negative count throws
                        // NegativeArraySizeException.
                        ripples = new Ripple[v];
                        for (int i=0; i < ripples.length; i++)
                        {
                                ripples[i] = new Ripple ();
                        }
                        
                }
        }

}
