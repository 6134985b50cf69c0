/*
 * Ad lifecycle callback for the entry details activity, passing each full-screen event on to
 * BannerAds.
 */
package app.listeners;

import app.ads2.BannerAds;

import admob.AdError;
import admob.FullScreenContentCallback;

import org.fenmero.mauritania.ui.activities.feed.EntryDetailsActivity;

/**
 * The pager activity's counterpart of EntryDetailFullScreenAdCallback: the activity drops its
 * interstitial once the ad is shown; dismissal and show failure only report to BannerAds.
 */
public class EntryDetailsFullScreenAdCallback extends FullScreenContentCallback {
    public final EntryDetailsActivity activity;

    public EntryDetailsFullScreenAdCallback(EntryDetailsActivity activity) {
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
        // Cleared before the report, so the activity no longer holds an ad that has already been
        // shown.
        activity.admobInterstitial = null;
        BannerAds.reportAdShown(activity);
    }
}
