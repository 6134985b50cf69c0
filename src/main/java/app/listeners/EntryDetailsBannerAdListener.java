/*
 * Receives the interstitial load outcome for an EntryDetailsActivity, keeping the ad in its
 * admobInterstitial field or nulling it, and reports the result to BannerAds.
 */
package app.listeners;

import app.ads2.BannerAds;

import app.adsdk.AdError3;

import admob.interstitial.AdmobInterstitialAd;
import app.adsdk.interstitial.InterstitialLoadCallback;

import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;

public class EntryDetailsBannerAdListener extends InterstitialLoadCallback {
    public final EntryDetailsActivity activity;

    public EntryDetailsBannerAdListener(EntryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(AdError3 adError) {
        activity.admobInterstitial = null;
        BannerAds.reportAdFailed(activity);
    }

    @Override
    public void onAdLoaded(Object interstitialAd) {
        // A load result that is not an AdmobInterstitialAd fails this cast with
        // ClassCastException.
        activity.admobInterstitial = (AdmobInterstitialAd) interstitialAd;
        BannerAds.reportAdLoaded(activity);
    }
}
