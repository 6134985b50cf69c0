package com.mopub.mobileads;

// Stand-in for MoPub's BaseAd (SDK not served by any registry).
public class BaseAd {
    public AdLifecycleListener.InteractionListener c;
}
