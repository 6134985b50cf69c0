/*
 * Passes full-screen ad events for an EntryDetailActivity on to BannerAds. Dismissal and failure
 * to show go to different report methods.
 */
package app.listeners;

import app.ads2.BannerAds;

import admob.AdError;
import admob.FullScreenContentCallback;

import org.fenmero.mauritania.ui.activities.feed.EntryDetailActivity;

public class EntryDetailFullScreenAdCallback extends FullScreenContentCallback {
    public final EntryDetailActivity activity;

    public EntryDetailFullScreenAdCallback(EntryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        BannerAds.reportAdDismissedLegacy(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        BannerAds.reportAdDismissed(activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Clearing the field means the activity no longer holds an ad once it is shown. Only
        // another onAdLoaded fills it again.
        activity.admobInterstitial = null;
        BannerAds.reportAdShown(activity);
    }
}
