package app.adsdk.interstitial;

import app.adsdk.AdError3;

// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (SDK not served by any registry).
public abstract class InterstitialLoadCallback {
    public void onAdLoaded(Object interstitialAd) {
    }

    public void onAdFailedToLoad(AdError3 adError) {
    }
}
