/*
 * Load callbacks for the main activity's AdMob interstitial. On success the loaded object is
 * stored on admobInterstitial, on failure the field is cleared, and each outcome is reported
 * through BannerAds.
 */
package app.prefs;

import app.ads2.BannerAds;
import org.fenmero.mauritania.ui.activities.MyMainActivity;

public class MainAdLoadListener extends l8.b_2 {
    public final MyMainActivity activity;

    public MainAdLoadListener(MyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(Object object) {
        activity.admobInterstitial = (app.interstitial.AdmobInterstitialAd) object;
        BannerAds.reportAdLoaded(activity);
    }

    @Override
    public void onAdFailedToLoad(d8.k_2 adError) {
        activity.admobInterstitial = null;
        BannerAds.reportAdFailed(activity);
    }
}
