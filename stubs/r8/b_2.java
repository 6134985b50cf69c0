package r8;

import android.app.Activity;

// Stand-in for the Google Mobile Ads SDK's RewardedAd (obfuscated r8.b: a load, b set the
// full-screen callback, c show) (SDK not served by any registry): no load is ever made, so no instance is handed out
// and no reward is ever granted.
public abstract class b_2 {
    public abstract void b(d8.j_2 callback);

    public abstract void c(Activity activity, ads.RewardListener rewardListener);
}
