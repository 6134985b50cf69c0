package com.mopub.common.privacy;

// Stand-in for MoPub's ConsentStatus (SDK not served by any registry).
public enum ConsentStatus {
    /**
     * MoPub's enum has more statuses.
     */
    UNKNOWN
}
