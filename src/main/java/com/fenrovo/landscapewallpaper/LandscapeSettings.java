/*
 * Holds the landscape wallpaper options on top of the base Settings fields. loadCustom fills each
 * field from its SharedPreferences key, with a resource or literal default, and saveCustom writes
 * the same keys back. Bird count and cloud speed can be locked by boolean resources; when locked,
 * the resource default is used on load and nothing is written on save.
 */
package com.fenrovo.landscapewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.opengl.Settings;

public class LandscapeSettings extends Settings{

	public int treeModel,
	
	birdCount,

	cloudSpeed,	
	
	sunSpinSpeed,
	
	moonSize,
	
	moonHorizontal, moonVertical; 
	
	public boolean sun,
	
		highClouds,
		lowClouds,

		lockedBirdCount,
		lockedCloudSpeed;
	
	public LandscapeSettings(Context context)
	{
		super(context);
	}
	
	@Override
	public void loadCustom(SharedPreferences prefs)
	{
		// The lock flags are read first because the branches below depend on them.
		lockedBirdCount = context.getResources().getBoolean(com.fenrovo.opengl.R.bool.LockedBirdCount);
		lockedCloudSpeed = context.getResources().getBoolean(com.fenrovo.opengl.R.bool.LockedCloudSpeed);
		
		if(!lockedBirdCount)
		{
			this.birdCount = prefs.getInt("bird_count", context.getResources().getInteger(com.fenrovo.opengl.R.integer.BirdCountDefault));
		}
		else
		{
			this.birdCount = context.getResources().getInteger(com.fenrovo.opengl.R.integer.BirdCountDefault);
		}
		if(!lockedCloudSpeed)
		{
			cloudSpeed = prefs.getInt("cloud_speed", context.getResources().getInteger(com.fenrovo.opengl.R.integer.CloudSpeedDefault));
		}
		else
		{
			cloudSpeed = context.getResources().getInteger(com.fenrovo.opengl.R.integer.CloudSpeedDefault);
		}
		
		this.moonSize = prefs.getInt("moon_size", context.getResources().getInteger(com.fenrovo.opengl.R.integer.MoonSizeDefault));
		this.moonHorizontal = prefs.getInt("moon_horizontal", context.getResources().getInteger(com.fenrovo.opengl.R.integer.MoonHorizontalDefault));
		this.moonVertical = prefs.getInt("moon_vertical", context.getResources().getInteger(com.fenrovo.opengl.R.integer.MoonVerticalDefault));
		// Default 30 for sun spin speed; the engine treats 100 as its base rate.
		this.sunSpinSpeed = prefs.getInt("sun_spin_speed", 30);
		
		this.sun = prefs.getBoolean("sun", true);
		this.highClouds = prefs.getBoolean("high_clouds", true);
		this.lowClouds = prefs.getBoolean("low_clouds", true);
		
		// speed is an inherited field, stored under the key "speed" with default 15.
		this.speed = prefs.getInt("speed", 15);

	}	

	
	@Override
	public void saveCustom(SharedPreferences.Editor editor)
	{
		if(!lockedBirdCount)
		{
			editor.putInt("bird_count", birdCount);
		}
		if(!lockedCloudSpeed)
		{
			editor.putInt("cloud_speed", cloudSpeed);
		}
		
		editor.putInt("moon_size", moonSize);
		editor.putInt("moon_horizontal", moonHorizontal);
		editor.putInt("moon_vertical", moonVertical);
		editor.putInt("sun_spin_speed", sunSpinSpeed);
		
		editor.putBoolean("sun", sun);
		editor.putBoolean("high_clouds", highClouds);
		editor.putBoolean("low_clouds", lowClouds);

		editor.putInt("speed", speed);
	}
	
	public void loadDefaults()
	{
		super.loadDefaults();
	}
}
