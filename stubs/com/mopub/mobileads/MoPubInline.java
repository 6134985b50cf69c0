package com.mopub.mobileads;

// Stand-in for MoPub's MoPubInline ad (SDK not served by any registry).
public class MoPubInline extends BaseAd {
    public static final String ADAPTER_NAME = "MoPubInline";
}
