package com.mopub.common;

// Stand-in for MoPub's SdkInitializationListener (SDK not served by any registry).
public interface SdkInitializationListener {
    void onInitializationFinished();
}
