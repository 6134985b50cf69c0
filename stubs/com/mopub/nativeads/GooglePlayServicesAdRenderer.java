package com.mopub.nativeads;

// Stand-in for MoPub's GooglePlayServicesAdRenderer (AdMob native adapter) (SDK not served by any registry): never renders.
public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {
    public final GooglePlayServicesViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(GooglePlayServicesViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
