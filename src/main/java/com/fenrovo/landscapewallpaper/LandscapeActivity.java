/*
 * Loads the saved settings, builds a preview engine that draws into the glview, then fills in the
 * checkboxes and sliders. Each control writes its value both to settings, which are saved at once,
 * and to the preview engine's ls, which keeps the stored values and the preview in step. Some
 * controls also call into the engine so the preview rebuilds. SLIDERS, LABELS and NAMES are
 * parallel arrays that use the same indices as value and setValue.
 */
package com.fenrovo.landscapewallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Settings screen with a live preview of the scene. Subclasses set engineClass and settings
 * before onCreate. Each slider's label follows it; on release the value is saved and copied into
 * the preview engine's own settings.
 */
public class LandscapeActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Instantiated in initRenderer, so it needs a public no-argument constructor.
	 */
	public Class<? extends LandscapeEngine> engineClass;
	public LandscapeEngine le;
	public LandscapeSettings settings;
	public String fullVersionURL;
	/**
	 * Class name of the wallpaper service, resolved inside this package for the chooser intent.
	 */
	public String serviceName;
	public Handler handler = new Handler();

	public GLSurfaceView glview;
	public CheckBox cbSun, cbRealTime, cbSilhouette, cbHighClouds, cbLowClouds, cbTrueColor;
	public TextView txtUnlockSettings;
	public Button btnUnlockSettings;

	// The sliders, their labels and their names, in the order of value() and setValue().
	public static final int[] SLIDERS = { R.id.sbParticleCount, R.id.sbBirdCount, R.id.sbCloudSpeed,
			R.id.sbMoonSize, R.id.sbMoonHorizontal, R.id.sbMoonVertical, R.id.sbSunSpinSpeed, R.id.sbTimeOfDay };
	public static final int[] LABELS = { R.id.txtParticleCount, R.id.txtBirdCount, R.id.txtCloudSpeed,
			R.id.txtMoonSize, R.id.txtMoonHorizontal, R.id.txtMoonVertical, R.id.txtSunSpinSpeed, R.id.txtTimeOfDay };
	public static final int[] NAMES = { R.string.particleCount, R.string.birdCount, R.string.cloudSpeed,
			R.string.moonSize, R.string.horizontalPlacement, R.string.verticalPlacement, R.string.sunSpinSpeed, R.string.staticTime };
	/**
	 * Index of the time-of-day slider, whose value is in minutes while the setting is in
	 * milliseconds.
	 */
	public static final int TIME_OF_DAY = 7;
	/**
	 * Filled by populateSpinners in SLIDERS order.
	 */
	public SeekBar[] sliders = new SeekBar[SLIDERS.length];
	public TextView[] labels = new TextView[SLIDERS.length];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The activity's copy is loaded for the controls; the preview engine loads its own in
		// initRenderer.
		settings.load();
		initRenderer();
		// Must run before setValues, which reads the views found here.
		populateSpinners();
		setValues();
	}

	/**
	 * Makes the preview engine and has the glview draw it.
	 */
	public void initRenderer() {
		try {
			le = engineClass.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		le.start(this);
		le.loadSettings();
		glview = findViewById(R.id.glview);
		// From here the glview's GL thread calls le for init, sizing and every frame.
		glview.setRenderer(le);
	}

	public void populateSpinners() {
		for (int i = 0; i < SLIDERS.length; i++) {
			sliders[i] = findViewById(SLIDERS[i]);
			// The activity listens to every slider; indexOf maps a slider back to its index.
			sliders[i].setOnSeekBarChangeListener(this);
			labels[i] = findViewById(LABELS[i]);
		}
		cbSun = findViewById(R.id.cbSun);
		cbRealTime = findViewById(R.id.cbRealTime);
		cbSilhouette = findViewById(R.id.cbSilhouette);
		cbHighClouds = findViewById(R.id.cbHighClouds);
		cbLowClouds = findViewById(R.id.cbLowClouds);
		cbTrueColor = findViewById(R.id.cbTrueColor);
		txtUnlockSettings = findViewById(R.id.txtUnlockSettings);
		btnUnlockSettings = findViewById(R.id.btnUnlockSettings);
	}

	public void setValues() {
		cbSun.setChecked(settings.sun);
		// A timeOfDay of -1 means the real time is used.
		cbRealTime.setChecked(settings.timeOfDay == -1);
		cbSilhouette.setChecked(settings.silhouette);
		cbHighClouds.setChecked(settings.highClouds);
		cbLowClouds.setChecked(settings.lowClouds);
		cbTrueColor.setChecked(settings.trueColor);
		for (int i = 0; i < SLIDERS.length; i++) {
			// SeekBar notifies its listener only when the value changes, so the label is set again
			// here from getProgress, which SeekBar has clamped to its range.
			sliders[i].setProgress(value(settings, i));
			setLabel(i, sliders[i].getProgress());
		}
		txtUnlockSettings.setText(settings.unlockSettings ? R.string.settingsUnlockedText : R.string.settingsLockedText);
		// The unlock button shows only while the settings are locked.
		btnUnlockSettings.setVisibility(settings.unlockSettings ? View.GONE : View.VISIBLE);
	}

	public void saveSettings() {
		settings.save();
	}

	/**
	 * The setting behind slider i, in the slider's units (the time of day in minutes).
	 */
	public int value(LandscapeSettings s, int i) {
		switch (i) {
		case 0: return s.particleCount;
		case 1: return s.birdCount;
		case 2: return s.cloudSpeed;
		case 3: return s.moonSize;
		case 4: return s.moonHorizontal;
		case 5: return s.moonVertical;
		case 6: return s.sunSpinSpeed;
		// A real-time -1 becomes 0, midnight; other values are cut to whole minutes, so 73,830,000
		// ms gives 1230.
		default: return Math.max(s.timeOfDay, 0) / 60000;
		}
	}

	public void setValue(LandscapeSettings s, int i, int v) {
		switch (i) {
		case 0: s.particleCount = v; break;
		case 1: s.birdCount = v; break;
		case 2: s.cloudSpeed = v; break;
		case 3: s.moonSize = v; break;
		case 4: s.moonHorizontal = v; break;
		case 5: s.moonVertical = v; break;
		case 6: s.sunSpinSpeed = v; break;
		// Minutes back to milliseconds: 1230 becomes 73,800,000.
		default: s.timeOfDay = v * 60000;
		}
	}

	public void setLabel(int i, int progress) {
		// While real time is chosen, the slider's position is not used, so its label says so.
		if (i == TIME_OF_DAY && cbRealTime.isChecked()) {
			labels[i].setText(R.string.usingRealTime);
		} else if (i == TIME_OF_DAY) {
			// Minutes shown as hours and minutes: 1230 gives 20:30.
			labels[i].setText(getString(NAMES[i]) + ": " + String.format("%02d:%02d", progress / 60, progress % 60));
		} else {
			labels[i].setText(getString(NAMES[i]) + ": " + progress);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only the label follows the drag; the value is stored when the slider is released.
		setLabel(indexOf(seekBar), progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int i = indexOf(seekBar);
		int v = seekBar.getProgress();
		// The same value goes to the stored settings and to the preview's own settings object.
		setValue(settings, i, v);
		setValue(le.ls, i, v);
		saveSettings();
		// Only these indices also call into the preview; the others only change ls.
		switch (i) {
		case 0: le.setParticleCount(v); break;
		case 1: le.setBirdCount(); break;
		case 3: le.setMoonSize(v); break;
		case TIME_OF_DAY:
			// Moving the time slider chooses a fixed time, so real time is unchecked and the label
			// switches from the real-time text to the chosen time.
			cbRealTime.setChecked(false);
			setLabel(i, v);
			le.applySettings();
		}
	}

	public int indexOf(SeekBar seekBar) {
		int i = 0;
		// Expects seekBar to be one of sliders, compared by identity.
		while (sliders[i] != seekBar) {
			i++;
		}
		return i;
	}

	public void cbSunClick(View view) {
		settings.sun = cbSun.isChecked();
		le.ls.sun = settings.sun;
		saveSettings();
	}

	public void cbRealTimeClick(View view) {
		// Unchecking keeps the time the slider shows, converted to milliseconds.
		settings.timeOfDay = cbRealTime.isChecked() ? -1 : sliders[TIME_OF_DAY].getProgress() * 60000;
		le.ls.timeOfDay = settings.timeOfDay;
		saveSettings();
		le.applySettings();
		// Relabels the time slider, which depends on cbRealTime.
		setLabel(TIME_OF_DAY, sliders[TIME_OF_DAY].getProgress());
	}

	public void cbSilhouetteClick(View view) {
		settings.silhouette = cbSilhouette.isChecked();
		le.ls.silhouette = settings.silhouette;
		saveSettings();
	}

	public void cbHighCloudsClick(View view) {
		settings.highClouds = cbHighClouds.isChecked();
		le.ls.highClouds = settings.highClouds;
		saveSettings();
	}

	public void cbLowCloudsClick(View view) {
		settings.lowClouds = cbLowClouds.isChecked();
		le.ls.lowClouds = settings.lowClouds;
		saveSettings();
	}

	/**
	 * Takes effect when the wallpaper next starts its GL view.
	 */
	public void cbTrueColorClick(View view) {
		settings.trueColor = cbTrueColor.isChecked();
		saveSettings();
	}

	/**
	 * Opens the system's live-wallpaper chooser at this wallpaper, or at the list where that is
	 * not understood.
	 */
	public void btnSetWallpaperClick(View view) {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getPackageName(), serviceName));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			try {
				startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
			} catch (ActivityNotFoundException e2) {
				// Reached only when neither chooser intent finds an activity.
				Toast.makeText(this, R.string.liveWallpaperNotSupported, Toast.LENGTH_LONG).show();
			}
		}
	}

	public void btnUnlockSettingsClick(View view) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullVersionURL)));
	}
}
