package s8;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAd (obfuscated s8.a: a set the
// full-screen callback, b show, c load) (SDK not served by any registry): every load reports "no fill", so no instance is
// handed out and no reward is ever granted.
public abstract class a_2 {
    /** Reports d8.k_2.NO_FILL to the callback on the main thread. */
    public static void c(Context context, String adUnitId, d8.e_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(d8.k_2.NO_FILL));
    }

    public abstract void a(d8.j_2 callback);

    public abstract void b(Activity activity, admob.OnUserEarnedRewardListener rewardListener);
}
