package r8;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the Google Mobile Ads SDK's RewardedAd (obfuscated r8.b: a load, b set the
// full-screen callback, c show) (SDK not served by any registry): every load reports "no fill", so
// no instance is handed out and no reward is ever granted.
public abstract class b_2 {
    /** Loads a rewarded ad: always reports d8.k_2.NO_FILL to callback, on the main thread. */
    public static void a(Context context, String adUnitId, d8.e_2 request, c_2 callback) {
        // Context, adUnitId and request are ignored, and onAdLoaded is never called, unlike the
        // SDK, which requests an ad and may load one.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(d8.k_2.NO_FILL));
    }

    public abstract void b(d8.j_2 callback);

    public abstract void c(Activity activity, ads.RewardListener rewardListener);
}
