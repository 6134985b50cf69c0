package admob.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import admob.AdRequest;
import admob.FullScreenContentCallback;
import app.adsdk.AdError3;
import app.adsdk.interstitial.InterstitialLoadCallback;

// Stand-in for the Google Mobile Ads SDK's InterstitialAd (SDK not served by any registry): every load reports "no fill", so
// no instance is ever handed out. The app also names it app.adsdk.interstitial.AdmobInterstitialAd;
// those users are pointed here.
public class AdmobInterstitialAd {
    private AdmobInterstitialAd() {
    }

    /** Reports AdError3.NO_FILL to the callback on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback callback) {
        // This load always fails with no fill here, while the SDK's load requests an ad and may
        // succeed.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(AdError3.NO_FILL));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    /** Never reached: no ad is ever loaded. */
    public void show(Activity activity) {
    }
}
