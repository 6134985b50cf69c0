package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// Stand-in for MoPub's MoPubRewardedAdManager (SDK not served by any registry): holds no ads, no rewards and no listener, so
// nothing is ever rewarded.
public class MoPubRewardedAdManager {
    /** The single manager. */
    public static final MoPubRewardedAdManager l = new MoPubRewardedAdManager();

    /** Rewards and ad units known per adapter: always empty. */
    public final RewardedAdData d = new RewardedAdData();

    /** The rewarded listener: never set. */
    public final MoPubRewardedAdListener e_4 = null;

    public static class RewardedAdData {
        /** Reward chosen per adapter: always empty. */
        public final Map<AdAdapter, MoPubReward> f = new HashMap<>();

        /** Ad unit ids known for the adapter: always empty. */
        public Set<String> b(AdAdapter adAdapter) {
            return Collections.emptySet();
        }
    }
}
