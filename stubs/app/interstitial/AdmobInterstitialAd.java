package app.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.admob.AdRequest;
import app.admob.FullScreenContentCallback;

// Stand-in for the Google Mobile Ads SDK's InterstitialAd (SDK not served by any registry): every
// load reports "no fill" to its l8.b_2 callback, so no instance is ever handed out. The web view
// screen calls it by its obfuscated name l8.a (a load, b set the full-screen callback, d show);
// those users are pointed here.
public class AdmobInterstitialAd {
    private AdmobInterstitialAd() {
    }

    /** Reports d8.k_2.NO_FILL to the callback on the main thread. */
    public static void load(Context context, String adUnitId, AdRequest request, l8.b_2 callback) {
        noFill(callback);
    }

    /** The obfuscated load: reports d8.k_2.NO_FILL to the callback on the main thread. */
    public static void a(Context context, String adUnitId, d8.e_2 request, l8.b_2 callback) {
        noFill(callback);
    }

    private static void noFill(l8.b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(d8.k_2.NO_FILL));
    }

    /**
     * Drops the callback, unlike the SDK's InterstitialAd, which keeps it for show and dismiss
     * events.
     */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }

    /** The obfuscated setFullScreenContentCallback. */
    public void b(d8.j_2 callback) {
    }

    /** Never reached: no ad is ever loaded. */
    public void show(Activity activity) {
    }

    /** The obfuscated show. */
    public void d(Activity activity) {
    }
}
