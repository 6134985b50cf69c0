package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.UrlAction;

import java.util.EnumSet;

// Stand-in for MoPub's FullscreenAdController (SDK not served by any registry).
public class FullscreenAdController {
    /** URL actions a fullscreen ad may take. */
    public static final EnumSet<UrlAction> x = EnumSet.allOf(UrlAction.class);
    /** The activity showing the ad. */
    public Activity a;

    public FullscreenAdController(Activity activity) {
        this.a = activity;
    }

    public void destroy() {
    }
}
