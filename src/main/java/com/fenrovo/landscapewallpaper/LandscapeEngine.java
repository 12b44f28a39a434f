/*
 * Renders an animated sky as an OpenGL live wallpaper: a gradient backdrop whose four corner
 * colors follow the time of day, a moon, a spinning sun on an arc, two scrolling cloud layers and
 * a flock of crow sprites. init builds the GL objects once. tick advances the clock, the color
 * faders, the cloud offsets and the crow positions. draw then paints the layers back to front from
 * that shared state. A preference change runs loadSettings then applySettings, which choose real
 * or fixed time and rebuild the crow array when the count changes; timer holds milliseconds since
 * midnight throughout.
 */
package com.fenrovo.landscapewallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;

import com.fenrovo.glwallpaper.GLWallpaperEngine;
import com.fenrovo.opengl.DayFader;
import com.fenrovo.opengl.Interval;
import com.fenrovo.opengl.Plane;
import com.fenrovo.opengl.Settings;
import com.fenrovo.opengl.Square;
import com.fenrovo.opengl.Texture;
import com.kaleghis.game.Util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

public class LandscapeEngine extends GLWallpaperEngine{
	public Square square;	
	/**
	 * sunHighOffset is the peak height of the sun's arc in drawSun; sunOffset shifts the whole arc
	 * down.
	 */
	public float sunHighOffset = 150.0f;
	public float sunOffset = -150.0f;
	
	// Crows
	public float birdsMaxY = 1.0f, birdsMinY = 0.5f, birdsFarZ = 30.0f, birdsNearZ = 9.0f;
	
	
	/**
	 * Last count applied, compared with ls.birdCount so setBirdCount rebuilds only on a change.
	 */
	public int birdCount;
	/**
	 * Volatile so tick and drawBirds see the array that setBirdCount publishes; the array is
	 * replaced as a whole, never resized in place.
	 */
	public volatile Crow[] crows;
	
	/**
	 * Each cloud layer is one Plane drawn twice; its two Cloud positions sit one tile apart, and
	 * when one scrolls past its limit it is moved behind the other, so the layer loops.
	 */
	public Cloud highClouds1, highClouds2, lowClouds1, lowClouds2;
	public class Cloud
	{
		public float x, y, z;
	}
	public float[] origCloudVertices;
	public LandscapeSettings ls;
	
	
	
	public boolean loadTreeModel;
	
	public boolean enableLandscapeDraw = true;
	
	// sun
	public int sunRise = 360*60*1000;
	public int sunSet = 1080*60*1000;

	/**
	 * Filled each tick by dayFader1..4 and copied to the sky square's corners 0 to 3.
	 */
	public Interval c1 = new Interval(), c2 = new Interval(), c3 = new Interval(), c4 = new Interval();
	/**
	 * Built in the instance initializer, so they exist before start or init. Each add call passes
	 * a key from 5 to 24 in ascending order, then four components.
	 */
	public DayFader 
		dayFader4, 
		highCloudFader,
		dayFader2, dayFader3, dayFader1, lowCloudFader, 
		sunShineFader;
	{

		highCloudFader = new DayFader();
		highCloudFader.add(5f, 1f, 0.5f, 0f, 0.6f);
		highCloudFader.add(9f, 0.8f, 0.3f, 0.4f, 0.5f);
		highCloudFader.add(12f, 1f, 1f, 1f, 0f);
		highCloudFader.add(16f, 0.3f, 0.2f, 0.1f, 0.96f);
		highCloudFader.add(18f, 0.5f, 0f, 0.3f, 0.90f);
		highCloudFader.add(24f, 0f, 0f, 0.1f, 0.80f);
		
		lowCloudFader = new DayFader();
		lowCloudFader.add(5f, 0.7f, 0.4f, 0.5f, 0.4f);
		lowCloudFader.add(12f, 1f, 1f, 1f, 1f);
		lowCloudFader.add(15.5f, 1f, 1f, 1f, 1f);
		lowCloudFader.add(16f, 1f, 0.8f, 0.6f, 0.6f);
		
		lowCloudFader.add(18f, 1f, 0.5f, 0.9f, 0.5f);
		lowCloudFader.add(22f, 1f, 0.6f, 0.3f, 0.4f);
		lowCloudFader.add(24f, 0f, 1f, 1f, 0.3f);
		
		dayFader1 = new DayFader();
		dayFader1.add(5f, 0f, 0f, 0.2f, 1f);
		dayFader1.add(12f, 0.2f, 0.4f, 1f, 1f);
		dayFader1.add(13f, 0f, 0f, 0.8f, 1f);
		dayFader1.add(18f, 0.2f, 0.3f, 0.7f, 1f);
		dayFader1.add(24f, 0f, 0f, 0.1f, 1f);

		dayFader4 = new DayFader();
		dayFader4.add(5f, 0f, 0f, 0.4f, 1f);
		dayFader4.add(12f, 0.2f, 0.4f, 1f, 1f);
		dayFader4.add(13f, 0f, 0f, 0.8f, 1f);
		dayFader4.add(18f, 0.2f, 0.3f, 0.7f, 1f);
		dayFader4.add(24f, 0f, 0f, 0.1f, 1f);

		
		dayFader2 = new DayFader();
		dayFader2.add(5f, 0.5f, 0.0f, 0.1f, 1f);
		dayFader2.add(12f, 0.8f, 0.8f, 0.93f, 1f);
		dayFader2.add(15f, 0.6f, 0.7f, 1f, 1f);
			dayFader2.add(16f, 1, 0.6f, 0.4f, 1f);
			dayFader2.add(18f, 1, 0.5f, 0.2f, 1f);
		dayFader2.add(20f, 1, 0.0f, 0.2f, 1f);
		dayFader2.add(24f, 0f, 0f, 0.5f, 1f);
		
		dayFader3 = new DayFader();
		dayFader3.add(5f, 0.5f, 0.0f, 0.0f, 1f);
		dayFader3.add(12f, 0.8f, 0.8f, 0.93f, 1f);
		dayFader3.add(15f, 0.6f, 0.7f, 1f, 1f);
			dayFader3.add(16f, 1, 0.6f, 0.3f, 1f);
			dayFader3.add(18f, 1, 0.5f, 0.1f, 1f);
		dayFader3.add(20f, 1, 0.0f, 0.2f, 1f);
		dayFader3.add(24f, 0f, 0f, 0.5f, 1f);
		
		
		sunShineFader = new DayFader();
		sunShineFader.add(5f, 1f, 0.0f, 0.0f, 1f);
		sunShineFader.add(6f, 1f, 1f, 0.0f, 1f);
		sunShineFader.add(12f, 1f, 1f, 1f, 0f);
		sunShineFader.add(18f, 1f, 1f, 0f, 1f);
		sunShineFader.add(20f, 1f, 0.0f, 0.0f, 1f);
		sunShineFader.add(24f, 1f, 0.0f, 0.0f, 0.0f);
	}
	
	
	public void start(Context context)
	{
		super.start(context);
		
		// Starts at 07:00 (25,200,000 ms) until applySettings or tick sets it.
		timer = 1000*60*60*7;
		
	}
	
	public void setSettings(Settings settings)
	{
		super.setSettings(settings);
		// ls is the same object as settings, cast to reach the landscape fields; tick and draw
		// dereference it, so this must run first.
		ls = (LandscapeSettings)settings;
	}
	
	public Plane sun, moon, sunShine, moonShine;
	
	// Clouds
	public Plane highClouds, lowClouds;
	public Texture landscapeTexture, txParticle;
	
	// Crow
	public Texture[] txCrows;
	public Plane plCrow;
	
	@Override
	public void init(GL10 gl)
	{
		// Repeated init calls return at once; the null checks below also keep planes that already
		// exist.
		if(!initialized)
		{
		
			super.init(gl);
			
			Log.d("wallpaper", "GameEngine.init");
			// setSize later replaces this with a square sized from aspect.
			square = new Square(800,1500);		
			square.z = -400;
			
			highClouds1 = new Cloud();
			highClouds2 = new Cloud();
			lowClouds1 = new Cloud();
			lowClouds2 = new Cloud();
	
	
			// One texture per animation frame; the array length sets the frame count used by
			// Crow.getAnim and newBird.
			int[] crowIds = {
					R.drawable.crow1, R.drawable.crow2, R.drawable.crow3, 
					R.drawable.crow3, R.drawable.crow4, R.drawable.crow5, 
					R.drawable.crow6, R.drawable.crow7, R.drawable.crow8, 
					R.drawable.crow9, R.drawable.crow10, R.drawable.crow11,
					R.drawable.crow12, R.drawable.crow13, R.drawable.crow14, 
					R.drawable.crow15, R.drawable.crow16, R.drawable.crow17,
					R.drawable.crow18, R.drawable.crow19, R.drawable.crow20};
			txCrows = new Texture[crowIds.length];
			// A single plane serves every crow; drawBirds swaps its texture before each draw.
			plCrow = new Plane(gl, null, 0.5f, 0.5f, 1, 1);
			for(int i=0; i < txCrows.length; i++)
			{
				Bitmap bmp = loadBitmap(crowIds[i], -2, Bitmap.Config.ARGB_4444);
				txCrows[i] = new Texture(gl, bmp);
				txCrows[i].setTextureCoordinates(plCrow.generateTextureCoordinates(true));
				bmp.recycle();
			}
			
			// Left empty until applySettings calls setBirdCount; now that txCrows is set, that
			// call can build crows.
			crows = new Crow[0];
			
			if(sun == null)
			{
				Bitmap bmp = loadBitmap(R.drawable.sun, -2);
				sun = new Plane(gl, bmp, 100, 100, 1, 1);
				bmp.recycle();
			}
			if(sunShine == null)
			{
				Bitmap bmp = loadBitmap(R.drawable.sunshine, -2);
				sunShine = new Plane(gl, bmp, 400, 400, 1, 1);
				bmp.recycle();
			}
			
			if(moon == null)
			{
				Bitmap bmp = loadBitmap(R.drawable.moon, -2, Bitmap.Config.ARGB_4444);
				moon = new Plane(gl, bmp, 40, 40, 1, 1);
				bmp.recycle();
			}
			
			if(highClouds == null)
			{
				Bitmap bmp = loadBitmap(R.drawable.clouds2, -2, Bitmap.Config.ARGB_4444);
				highClouds = new Plane(gl, bmp, 400, 400, 10, 10);
				highClouds1.x = 0;
				// The second tile starts one tile width (400) to the left, so the pair covers 800
				// units.
				highClouds2.x = -400;
				bmp.recycle();
			}
			
			if(lowClouds == null)
			{
				Bitmap bmp = loadBitmap(R.drawable.c3, -2, Bitmap.Config.ARGB_4444);
				lowClouds = new Plane(gl, bmp, 200, 400, 1, 1);
				// Low clouds scroll along y instead; the second tile starts 400 behind.
				lowClouds1.y = -100;
				lowClouds2.y = -500;
				bmp.recycle();
			}
			
			
			// traditional opengl settings
			gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glClearDepthf(1.0f);
			// With depth testing off, layers overlap purely by the order draw() calls them.
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glDepthFunc(GL10.GL_LEQUAL);
			gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
					GL10.GL_NICEST);
			// Enable vertex arrays
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
	
			initialized = true;
		}
	}

	
	@Override
	public void tick()
	{
		super.tick();

		// CLOCK
		switch(clock)
		{
		// Clock 1 (fixed time) has no case, so timer keeps the value applySettings gave it. Fast
		// forward adds one minute per tick; past 86,400,000 ms it restarts at 0.
		case 3: // fast forward
			timer += 1000*60; // inc 1 minute
			if(timer > 24*60*60*1000)
			{
				timer = 0;
			}
			break;
		case 2: // real time
				// Elapsed time is measured from lastMidnight; after a full day, lastMidnight is
				// recomputed. For example, at 07:30 timer becomes 27,000,000.
				timeSinceMidnight = System.currentTimeMillis() - lastMidnight;
				if(timeSinceMidnight >= 24*60*60*1000)
				{
					setLastMidnight();
					timeSinceMidnight = System.currentTimeMillis() - lastMidnight;
				}
				timer = (int)timeSinceMidnight;
			
			break;
		}
		
		// setValue updates each fader's interval, which drawSun and drawClouds read later, so draw
		// shows the state of the last tick.
		highCloudFader.setValue(timer);
		sunShineFader.setValue(timer);
		
		dayFader1.getColor(timer, c1);
		dayFader2.getColor(timer, c2);
		dayFader3.getColor(timer, c3);
		dayFader4.getColor(timer, c4);
		
		// Update Square Colors		
	
		if(c1 != null)
		{
			square.changeColor(0, c1.red, c1.green, c1.blue, c1.alpha);
			square.changeColor(1, c2.red, c2.green, c2.blue, c2.alpha);
			square.changeColor(2, c3.red, c3.green, c3.blue, c3.alpha);
			square.changeColor(3, c4.red, c4.green, c4.blue, c4.alpha);
			square.copyColorsToBuffer();
		}
		
		// A tile past x 400 moves to 399.99 behind the other, leaving a 0.01 overlap between the
		// two.
		if(highClouds1.x > 400)
		{
			highClouds1.x = highClouds2.x - 399.99f;
		}
		if(highClouds2.x > 400)
		{
			highClouds2.x = highClouds1.x - 399.99f;
		}
		// Low tiles wrap at y 300 to sit 400 behind the other tile.
		if(lowClouds1.y > 300)
		{
			lowClouds1.y = lowClouds2.y - 400f;
		}
		if(lowClouds2.y > 300)
		{
			lowClouds2.y = lowClouds1.y - 400f;
		}
		
		// With cloudSpeed 100, high clouds move 0.45 units per tick and low clouds 0.88.
		highClouds1.x += ls.cloudSpeed/100f * 0.45f;
		highClouds2.x += ls.cloudSpeed/100f * 0.45f;
		
		lowClouds1.y += 0.88f * (ls.cloudSpeed/100f);
		lowClouds2.y += 0.88f * (ls.cloudSpeed/100f);
		
		if(crows != null)
		{
			for(Crow c : crows)
			{
				// Crows fly left by 0.02 * tf per tick; one that leaves the view is respawned by
				// newBird at the right with a fresh depth and height.
				c.x -= 0.02f * tf;
				if(!isVisible(c.x, c.y, c.z, plCrow.width, plCrow.height, 0, 0))
				{
					newBird(c);
				}
				// The frame counter advances 40 frames per second of uptime and is shared by all
				// crows; each crow's animOffset is added in getAnim.
				c.anim = (int)(SystemClock.uptimeMillis()*0.04f % (txCrows.length-1));
			}
		}
	}
	

	public int fgColor;

	@Override
	public void draw(GL10 gl)
	{	
		super.draw(gl);
		// In silhouette mode the color stays black; otherwise it is white from 11:00 to 15:00, and
		// at other times dayFader3's current color combined with white by Util.colorTransition at
		// 0.2.
		fgColor = Color.BLACK;

		if(!ls.silhouette)
		{
			if(timer >= 11*1000*60*60 && timer <= 15*1000*60*60)
			{
				fgColor = Color.WHITE;
			}
			else
			{
				fgColor = Util.colorTransition(dayFader3.interval.getColor(), Color.WHITE, 0.2f);
			}
		}
		
		if(enableLandscapeDraw)
		{
			drawInit(gl);
			drawSky(gl);
			drawMoon(gl);
			drawSun(gl);
			drawClouds(gl);
			drawBirds(gl);
		}
	}

	public void drawInit(GL10 gl)
	{
	   	// Clear screen and depth buffer
	   	gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	   	gl.glEnable(GL10.GL_DITHER);
	}

	public void drawSky(GL10 gl)
	{
	   	gl.glLoadIdentity();
	   	gl.glTranslatef(square.x, square.y, square.z);	

	   	// The sky is drawn opaque, then blending turns on with the premultiplied-alpha function
	   	// for the later layers.
	   	gl.glDisable(GL10.GL_BLEND);
	   	square.draw(gl);
	   	gl.glEnable(GL10.GL_BLEND);
	   	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void drawMoon(GL10 gl)
	{	
		if(ls.moonSize > 0)
		{
		   	// Additive blending for the moon; the normal function is restored after it is drawn.
		   	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	
		   	gl.glLoadIdentity();
		   	// Subtracting 100 means setting values of 100 place the moon at the origin on that
		   	// axis.
		   	gl.glTranslatef(ls.moonHorizontal-100, ls.moonVertical-100, -370);
	
		   	// Alpha is the distance from noon over 12 hours: 1 at midnight, 0 at noon, 0.5 at
		   	// 06:00 or 18:00.
		   	float moonAlpha = Math.abs(timer - 720f*60f*1000f)/(720f*60f*1000f);
		   	
		   	moon.setColor(1f,.95f,.6f,moonAlpha);
		   	moon.draw(gl);
		   	
		   	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);  // normal
		   	
		}
	}

	public void drawSun(GL10 gl)
	{
		if(ls.sun)
		{

		   	gl.glLoadIdentity();
			gl.glTranslatef(0, sunOffset, -300f);
			
			// sunPercent comes from timer between 06:00 and 18:00. sx runs from -150*aspect to
			// +150*aspect as sunPercent goes from 0 to 1, and sy follows a sine arch. At 0.5, sx
			// is 0 and sy is sunHighOffset (150).
			float sunPercent = Util.rangePercent(timer, 6*60*60*1000, 18*60*60*1000);
			float sx = -150f * aspect + 300f * sunPercent * aspect;
			float sy = (float)(Math.sin(sunPercent * Math.PI) * sunHighOffset);
			
			gl.glTranslatef(sx, sy, 0);
			// The glow is drawn before the rotation, so only the sun disc spins.
			sunShine.setColor(sunShineFader.interval.getColor());
			sunShine.draw(gl);
			// At sunSpinSpeed 100 the sun turns 0.1 degrees per millisecond of uptime.
			float sunAngle = (SystemClock.uptimeMillis() * 0.1f * (ls.sunSpinSpeed/100f))%360f;
			gl.glRotatef(sunAngle, 0f, 0f, 1f);
			sun.draw(gl);
		}
	}
	

	public void drawClouds(GL10 gl)
	{

	   	if(ls.highClouds)
	   	{
		   	gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	
		   	gl.glLoadIdentity();
		   	// Tilting the flat tile 65 degrees about x makes it recede toward the horizon.
		   	gl.glTranslatef(0, 25, -30f);
		   	gl.glRotatef(65f, 1f, 0f, 0f);
	
		   	gl.glTranslatef(highClouds1.x, -50, 0);
			highClouds.setColor(highCloudFader.interval.red, highCloudFader.interval.green, highCloudFader.interval.blue, highCloudFader.interval.alpha);
			highClouds.draw(gl);
			
	
			// The transform is rebuilt for the second tile; the second draw reuses the color
			// already set on the shared plane.
			gl.glLoadIdentity();
			gl.glTranslatef(0, 25, -30f);
	
			gl.glRotatef(65f, 1f, 0f, 0f);
		   	
	
	
		   	gl.glTranslatef(highClouds2.x, -50, 0);
			highClouds.draw(gl);
	   	}
	   	if(ls.lowClouds)
	   	{
		   	gl.glLoadIdentity();
		   	gl.glTranslatef(0, 7, -30f);		
		   	gl.glRotatef(68f, 1f, 0f, 0f);
		   	gl.glRotatef(-20f, 0f, 0f, 1f);
		   	gl.glTranslatef(0, lowClouds1.y, 0);
		   	
			// Unlike the high-cloud fader, this fader is updated here in draw rather than in tick.
			lowCloudFader.setValue(timer);
			lowClouds.setColor(lowCloudFader.interval.red, lowCloudFader.interval.green, lowCloudFader.interval.blue, lowCloudFader.interval.alpha);
		   	lowClouds.draw(gl);

	
			gl.glLoadIdentity();
			gl.glTranslatef(0, 7, -30f);		
			gl.glRotatef(68f, 1f, 0f, 0f);
		   	gl.glRotatef(-20f, 0f, 0f, 1f);
		   	gl.glTranslatef(0, lowClouds2.y, 0);
	
		   	lowClouds.draw(gl);
	   	}

	}
	
	public void drawBirds(GL10 gl)
	{
		float wingUpDown = 0.3f;
		// The enhanced for reads crows once, so a replacement by setBirdCount during the loop does
		// not affect this frame.
		for(Crow c : crows)
		{
		   	gl.glLoadIdentity();
		   	// The bob depends on the frame's distance from frame 10: offset 0 at frame 10, and 0.3
		   	// * plCrow.height at frame 0 or 20.
		   	float wingOffset = (Math.abs(c.anim-10)/10f) * (plCrow.height * wingUpDown);
		   	gl.glTranslatef(c.x, c.y + wingOffset, c.z);
		   	
		   	plCrow.texture = txCrows[c.getAnim()];
		   	plCrow.setColor(Color.BLACK);
		   	
			plCrow.draw(gl);
		}
	}


	@Override
	public void setSize(GL10 gl, int w, int h)
	{
		super.setSize(gl,w,h);
		// The sky is rebuilt on every resize, 400 high and aspect*400 wide.
		square = new Square(aspect*400, 400);		
		square.z = -400;
		if(orientationChanged)
		{
			if(!landscapeMode)
			{
				lowClouds.setSize(400, 400);
				lowClouds.setSize(400, 400);
			}
			else
			{
				lowClouds.setSize(400, 400);
				lowClouds.setSize(400, 400);
			}
		}
	}
	
	@Override
	public void loadSettings()
	{
		// The old value is kept so loadTreeModel is flagged only when the tree model actually
		// changes.
		int oldTreeModel = ls.treeModel;
		ls.load();
		if(ls.treeModel != oldTreeModel)
		{
			loadTreeModel = true;
		}
	}
	
	@Override
	public void applySettings()
	{
		if(ls.moonSize > 0)
		{
			setMoonSize(ls.moonSize);
		}
		
		// A timeOfDay of -1 selects real time (clock 2); any other value fixes the clock at that
		// timer value. Fast forward (3) is never chosen here.
		this.timer = this.settings.timeOfDay;
		if(this.timer == -1)
		{
			this.clock = 2; // real time
		}
		else
		{
			this.clock = 1; // fixed time of day
		}

			this.setParticleCount(settings.particleCount);

		// Crows are rebuilt only if ls.birdCount differs from the last applied count.
		setBirdCount();
	}
	
	@Override
	public void setLastMidnight()
	{
		Calendar cal = Calendar.getInstance();
		Log.d("twintrees", " H: " + cal.get(Calendar.HOUR_OF_DAY));
		Log.d("twintrees", " M: " + cal.get(Calendar.MINUTE));
		Log.d("twintrees", " S: " + cal.get(Calendar.SECOND));
		Log.d("twintrees", "MS: " + cal.get(Calendar.MILLISECOND));
		// Milliseconds since local midnight are taken from the calendar fields, for example
		// 01:02:03.004 gives 3,723,004; lastMidnight is now minus that.
		timeSinceMidnight = cal.get(Calendar.HOUR_OF_DAY)*60*60*1000;
		timeSinceMidnight += cal.get(Calendar.MINUTE)*60*1000;
		timeSinceMidnight += cal.get(Calendar.SECOND)*1000;
		timeSinceMidnight += cal.get(Calendar.MILLISECOND);
		lastMidnight = System.currentTimeMillis() - timeSinceMidnight;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		// Reload first, then apply, so applySettings sees the new values.
		loadSettings();
		applySettings();
	}


	public void setMoonSize(int size)
	{
		if(moon != null)
		{
			// The plane is 20 larger than the setting, so moonSize 40 gives a 60 by 60 moon.
			this.moon.setSize(size + 20, size + 20);
		}
	}
	
	public void setBirdCount()
	{
		// Before init, txCrows is null and nothing happens; birdCount stays unchanged, so a later
		// call after init still builds the crows.
		if(txCrows != null)
		{
			// Crows are rebuilt only when the count changes. The new array is filled before it
			// replaces the old one, so the GL thread never meets an empty slot.
			if(birdCount != ls.birdCount)
			{
				birdCount = ls.birdCount;
				synchronized(this)
				{
					Crow[] newCrows = new Crow[birdCount];
					for(int i=0; i < newCrows.length; i++)
					{
						newCrows[i] = new Crow();
						newBird(newCrows[i]);
					}
					crows = newCrows;
				}
			}
		}
	}
	
	public class Crow
	{
		public float x, y, z;
		public int anim, animOffset;
		/**
		 * Wraps anim + animOffset into the texture range by subtraction. For example, with 21
		 * frames, 15 + 12 = 27 becomes 6.
		 */
		public int getAnim()
		{
			int i = anim + animOffset;
			while(i >= txCrows.length)
			{
					i -= txCrows.length;
			}
			return i;
		}
	}

	public void newBird(Crow c)
	{
		// Depth is uniform between -9 and -30. x starts at |z| * 0.415 * aspect, so deeper crows
		// start further right; at z -20 with aspect 0.6, x is 4.98. y is picked between the floor
		// and ceiling that getY gives at that depth.
		float zRange = Math.abs(birdsFarZ) - Math.abs(birdsNearZ);	
		float zPercent = rand.nextFloat()*zRange;
		c.z = - Math.abs(birdsNearZ) - zPercent;
		float yFloor = getY(birdsMinY, c.z, plCrow.height);
		c.x = Math.abs(c.z) * 0.415f * aspect;
		float yCeiling = getY(birdsMaxY, c.z, plCrow.height) - plCrow.height;
		float yRange = yCeiling - yFloor;
		float yPercent = rand.nextFloat();
		c.y = yFloor + yRange * yPercent;
		c.animOffset = rand.nextInt(txCrows.length);
	}

	@Override
	public void clearTexture(GL10 gl, Texture texture) {
		clearTexture(gl, texture.textureId);
	}


	@Override
	public void clearTexture(GL10 gl, int textureId) {
		 // A direct, native-order buffer holding the single id that glDeleteTextures reads.
		 IntBuffer textureHolder = ByteBuffer.allocateDirect(4).order(ByteOrder.nativeOrder()).asIntBuffer();
		 textureHolder.put(0, textureId);
		 gl.glDeleteTextures(1, textureHolder);
		 ((Buffer) textureHolder).clear();
	}

	public void setOffset(float xOffset, float yOffset)
	{
		super.setOffset(xOffset, yOffset);
	}

}
