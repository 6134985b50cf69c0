package s8;

import android.app.Activity;

// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAd (obfuscated s8.a: a set the
// full-screen callback, b show) (SDK not served by any registry): no load is ever made, so no
// instance is handed out and no reward is ever granted.
public abstract class a_2 {
    public abstract void a(d8.j_2 callback);

    public abstract void b(Activity activity, admob.OnUserEarnedRewardListener rewardListener);
}
