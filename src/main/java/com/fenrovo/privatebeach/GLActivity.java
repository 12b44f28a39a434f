/*
 * Settings screen that adds background, palm leaf, wave size and distance controls to
 * LandscapeActivity. Each control handler writes the new value into cs and into the engine's
 * lse.cs, so the running renderer sees it, and then saves. setValues pushes stored values back
 * into the views, which populateSpinners must have looked up first.
 */
package com.fenrovo.privatebeach;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrovo.landscapewallpaper.LandscapeActivity;

public class GLActivity extends LandscapeActivity {
	
	public CustomSettings 	cs;
	public LakeSideEngine 	lse;
	
	public CheckBox 		cbShowBackground;
	public CheckBox 		cbShowPalmLeaves;
	public TextView 		txtWaveSize;
	public SeekBar 		sbWaveSize;
	public TextView 		txtDistance;
	public SeekBar 		sbDistance;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so the base activity has it from the start.
		engineClass = LakeSideEngine.class;
    	super.onCreate(savedInstanceState);
    }
	
	@Override
	public void initRenderer() {
		super.initRenderer();
		// le is the engine the base class created; the cast depends on engineClass being set in
		// onCreate.
		lse = (LakeSideEngine)le;
	}
	
	@Override
	public void populateSpinners() {
		super.populateSpinners();
		cbShowBackground = findViewById(R.id.cbShowBackground);
		cbShowPalmLeaves = findViewById(R.id.cbShowPalmLeaves);
		
		txtWaveSize = findViewById(R.id.txtWaveSize);
		// Listeners are attached only on the first call; later calls only refresh the text view
		// lookups.
		if (sbWaveSize == null) {
			sbWaveSize = findViewById(R.id.sbWaveSize);
			sbWaveSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override 
				public void onStopTrackingTouch(SeekBar seekBar) {
					// When settings are locked the change is discarded, and setValues puts the
					// saved wave size back on the bar.
					if (settings.unlockSettings) {
						cs.waveSize = seekBar.getProgress();
						lse.cs.waveSize = cs.waveSize;
						cs.save();
					} else {
						Toast.makeText(GLActivity.this, getString(R.string.lockedSettings), Toast.LENGTH_LONG).show();
						setValues();
					}
					
				}

				@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			  
				@Override 
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					txtWaveSize.setText(getString(R.string.waveSize) + ": " + progress);
				} 
			});
		}
		
		txtDistance = findViewById(R.id.txtDistance);
		if (sbDistance == null) {
			sbDistance = findViewById(R.id.sbDistance);
			sbDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override 
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Unlike wave size, distance is stored without checking unlockSettings.
				cs.distance = seekBar.getProgress();
				lse.cs.distance = cs.distance;
				cs.save();
			}

			@Override public void onStartTrackingTouch(SeekBar seekBar) {}
			  
			@Override 
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				txtDistance.setText(getString(R.string.distance) + ": " + progress);
				} 
			});
		}
 	}
	
	@Override
	public void setValues() {
		super.setValues();
		
		// These views are assigned in populateSpinners.
		cbShowBackground.setChecked(cs.showBackground);
		cbShowPalmLeaves.setChecked(cs.showPalmLeaves);
		sbWaveSize.setProgress(cs.waveSize);
		sbDistance.setProgress(cs.distance);
	}
	
	public void cbShowBackgroundClick(View view) {
		cs.showBackground = cbShowBackground.isChecked();
		lse.cs.showBackground = cs.showBackground;
		saveSettings();
		
		// The distance controls are shown only while the background is enabled.
		if (cs.showBackground) {
			txtDistance.setVisibility(View.VISIBLE);
			sbDistance.setVisibility(View.VISIBLE);
		} else {
			txtDistance.setVisibility(View.GONE);
			sbDistance.setVisibility(View.GONE);
		}
	}
	
	public void cbShowPalmLeavesClick(View view) {
		cs.showPalmLeaves = cbShowPalmLeaves.isChecked();
		lse.cs.showPalmLeaves = cs.showPalmLeaves;
		saveSettings();
	}
}
