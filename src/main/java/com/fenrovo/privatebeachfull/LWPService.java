/*
 * Wallpaper service whose init() sets LakeSideEngine as the engine class.
 */
package com.fenrovo.privatebeachfull;

import com.fenrovo.glwallpaper.GLLWPService;
import com.fenrovo.privatebeach.LakeSideEngine;

public class LWPService extends GLLWPService {
    @Override
    public void init() {
    	engineClass = LakeSideEngine.class;
    }
}
