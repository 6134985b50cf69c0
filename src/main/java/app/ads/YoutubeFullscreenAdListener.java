/*
 * Handles the result of an interstitial ad load for a YoutubeFullscreenActivity. On success it
 * stores the ad in the activity's admobInterstitial field, on failure it clears that field, and it
 * tells BannerAds either way.
 */
package app.ads;

import ads.LoadAdError;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import app.ads2.BannerAds;

import org.fenmero.mauritania.ui.activities.youtube.YoutubeFullscreenActivity;

public class YoutubeFullscreenAdListener extends InterstitialAdLoadCallback {
 
    public final YoutubeFullscreenActivity activity;

    public YoutubeFullscreenAdListener(YoutubeFullscreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        activity.admobInterstitial = ad;
        BannerAds.reportAdLoaded(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Clearing drops any ad left from an earlier load.
        activity.admobInterstitial = null;
        BannerAds.reportAdFailed(activity);
    }
}
