package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

// Stand-in for MoPub's AdLifecycleListener (SDK not served by any registry).
public interface AdLifecycleListener {
    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdFailed(MoPubErrorCode errorCode);

        void onAdComplete(MoPubReward reward);
    }
}
