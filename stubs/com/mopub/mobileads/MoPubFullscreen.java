package com.mopub.mobileads;

// Stand-in for MoPub's MoPubFullscreen ad (SDK not served by any registry).
public class MoPubFullscreen extends BaseAd {
    public static final String ADAPTER_NAME = "MoPubFullscreen";
    public AdLifecycleListener.LoadListener b;

    /** Drops the load listener. */
    public void onInvalidate() {
        b = null;
    }
}
