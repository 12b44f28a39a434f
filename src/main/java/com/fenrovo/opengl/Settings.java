/*
 * Loads and saves the wallpaper settings in a private SharedPreferences file whose name comes from
 * a string resource. load first reads the lock flags from boolean resources. It then takes each
 * unlocked value from the preferences and each locked one from its resource default. save writes
 * the fields back but skips the locked ones. Both do nothing when context is null, and both end by
 * calling an empty hook that a subclass can override to handle extra keys.
 */
package com.fenrovo.opengl;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Settings {
	public Context context;
	
	public int particleCount;
	public boolean lockedParticleCount;
	public boolean silhouette;
	public boolean lockedSilhouette;
	public int timeOfDay;
	public boolean leftForWallpaperSelection;
	public boolean trueColor;
	public boolean unlockSettings;
	
	public int speed;
	
	public Settings(Context context) {
		this.context = context;
	}
	
	public void load() {
		SharedPreferences settings;
		
		if (context != null) {
			lockedParticleCount = context.getResources().getBoolean(R.bool.LockedParticleCount);
			lockedSilhouette = context.getResources().getBoolean(R.bool.LockedSilhouette);
	
			Log.d("glwallpaper", "loading settings: "+ context.getString(R.string.sharedPrefs));
			// A true unlockSettings already held in memory survives this load, because the stored
			// flag is read only while the field is false.
			settings = context.getSharedPreferences(context.getString(R.string.sharedPrefs), Context.MODE_PRIVATE);
			
			
			// only read values from shared preferences if they are not locked
			if (!unlockSettings)
				unlockSettings = settings.getBoolean("unlock_settings", false);
			// A locked value ignores anything stored and always takes the resource default, so a
			// value saved earlier can't override it.
			if (!lockedParticleCount) 
				particleCount = settings.getInt("particle_count", context.getResources().getInteger(R.integer.ParticleCountDefault));
			else
				particleCount = context.getResources().getInteger(R.integer.ParticleCountDefault);
			
			if (!lockedSilhouette) 
				silhouette = settings.getBoolean("silhouette", context.getResources().getBoolean(R.bool.SilhouetteDefault));
			else
				silhouette = context.getResources().getBoolean(R.bool.SilhouetteDefault);
			
			timeOfDay = settings.getInt("time_of_day", context.getResources().getInteger(R.integer.TimeOfDayDefault));
	
			leftForWallpaperSelection = settings.getBoolean("left_for_wallpaper_selection", false);
			trueColor = settings.getBoolean("true_color", false);
	
			// Runs after all base fields are set and gets the same preferences object.
			loadCustom(settings);
		}
	}
	
	public void loadCustom(SharedPreferences settings) {
		// stub
	}
	
	
	public void save() {
		if (context != null) {
			Log.d("glwallpaper", "saving settings: "+ context.getString(R.string.sharedPrefs));
			SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.sharedPrefs), Context.MODE_PRIVATE);
			
			SharedPreferences.Editor prefs = settings.edit();
			
			prefs.putBoolean("unlock_settings", unlockSettings);
			// Locked fields are not written, so any key stored before stays as it was.
			if (!lockedParticleCount) 
				prefs.putInt("particle_count", particleCount);
			prefs.putInt("time_of_day", timeOfDay);
			if (!lockedSilhouette) 
				prefs.putBoolean("silhouette", silhouette);
			prefs.putBoolean("true_color", trueColor);
			
			prefs.putBoolean("left_for_wallpaper_selection", leftForWallpaperSelection);
			
			// Keys that saveCustom adds go into the same commit as the base fields.
			saveCustom(prefs);
			
			prefs.commit();
		}
	}
	
	public void saveCustom(SharedPreferences.Editor prefs) {
		// stub
	}
	
	
	/**
	 * Needs a non-null context, because it reads the resource directly.
	 */
	public void loadDefaults() {
		particleCount = context.getResources().getInteger(R.integer.ParticleCountDefault);
	}

}
