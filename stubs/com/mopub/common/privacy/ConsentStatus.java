package com.mopub.common.privacy;

// Stand-in for MoPub's ConsentStatus (SDK not served by any registry).
public enum ConsentStatus {
    EXPLICIT_YES, EXPLICIT_NO, UNKNOWN, POTENTIAL_WHITELIST, DNT
}
