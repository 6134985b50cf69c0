package ads;

// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (SDK not served by any registry): the stand-in ads never call it.
public interface RewardListener {
    void onUserEarnedReward(rewards.Reward reward);
}
