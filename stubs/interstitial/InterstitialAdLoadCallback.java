package interstitial;

import ads.LoadAdError;

// Stand-in for the Google Mobile Ads SDK's InterstitialAdLoadCallback (SDK not served by any registry).
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
