/*
 * Prepares the full-version activity by setting the store link, service class name and unlocked
 * CustomSettings before GLActivity's own setup runs.
 */
package com.fenrovo.privatebeachfull;

import android.os.Bundle;

import com.fenrovo.privatebeach.CustomSettings;
import com.fenrovo.privatebeach.GLActivity;

public class LWPActivity  extends GLActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {               
		fullVersionURL = "market://details?id=com.fenrovo.privatebeachfull";
		serviceName = "com.fenrovo.privatebeachfull.LWPService";
		settings = new CustomSettings(this);
		cs = (CustomSettings)settings;
		cs.unlockSettings = true;

		// Called last so these fields are already set when the parent's onCreate runs.
		super.onCreate(savedInstanceState);
    }    
}
