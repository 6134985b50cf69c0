package admob;

import rewarded.RewardItem;

// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener (SDK not served by any registry): the stand-in ads never call it.
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
