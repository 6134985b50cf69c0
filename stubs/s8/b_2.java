package s8;

// Stand-in for the Google Mobile Ads SDK's RewardedInterstitialAdLoadCallback (obfuscated s8.b) (SDK not served by any registry).
public abstract class b_2 {
    public void onAdLoaded(Object rewardedInterstitialAd) {
    }

    public void onAdFailedToLoad(d8.k_2 loadAdError) {
    }
}
