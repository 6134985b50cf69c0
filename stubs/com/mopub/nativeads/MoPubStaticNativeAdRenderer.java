package com.mopub.nativeads;

// Stand-in for MoPub's MoPubStaticNativeAdRenderer (SDK not served by any registry): never renders.
public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    public final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
