package com.mopub.mobileads;

// Stand-in for MoPub's MoPubErrorCode (SDK not served by any registry).
public enum MoPubErrorCode {
    /**
     * Only two codes exist here, while MoPub's enum has many more.
     */
    NO_FILL, EXPIRED
}
