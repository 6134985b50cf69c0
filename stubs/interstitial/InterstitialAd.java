package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.LoadAdError;

// Stand-in for the Google Mobile Ads SDK's InterstitialAd (SDK not served by any registry), as the YouTube player names it:
// every load reports "no fill", so no instance is ever handed out.
public abstract class InterstitialAd {
    /** Reports LoadAdError.NO_FILL to the callback on the main thread. */
    public static void load(Context context, String adUnitId, Object request, InterstitialAdLoadCallback callback) {
        // Every load here fails with no fill, so onAdLoaded is never called.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(LoadAdError.NO_FILL));
    }
}
