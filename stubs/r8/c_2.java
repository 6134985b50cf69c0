package r8;

// Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback (obfuscated r8.c) (SDK not served by any registry).
public abstract class c_2 {
    public void onAdLoaded(Object rewardedAd) {
    }

    public void onAdFailedToLoad(d8.k_2 loadAdError) {
    }
}
