/*
 * Extends LandscapeSettings with background, palm leaf, wave size and distance options, each
 * loaded and saved under a matching SharedPreferences key after the base class handles its own.
 */
package com.fenrovo.privatebeach;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.landscapewallpaper.LandscapeSettings;

public class CustomSettings extends LandscapeSettings {

	public boolean 	showPalmLeaves, showBackground;
	public int 		waveSize,		distance;
	
	public CustomSettings(Context context) {
		super(context);
	}
 
	@Override
	public void loadCustom(SharedPreferences prefs) {
		super.loadCustom(prefs);
		
		showBackground = prefs.getBoolean("show_background", true);
		showPalmLeaves = prefs.getBoolean("show_palm_leaves", true);
		waveSize = prefs.getInt("wave_size", 30);
		// The default distance comes from an integer resource; wave size defaults to 30 and both
		// booleans default to true.
		distance = prefs.getInt("distance", context.getResources().getInteger(R.integer.DistanceDefault));
	}
	
	@Override
	public void saveCustom(SharedPreferences.Editor e) {
		super.saveCustom(e);
		
		e.putBoolean("show_palm_leaves", showPalmLeaves);
		e.putBoolean("show_background", showBackground);
		e.putInt("wave_size", waveSize);
		e.putInt("distance", distance);
	}
}
