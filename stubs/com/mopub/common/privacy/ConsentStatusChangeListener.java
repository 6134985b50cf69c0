package com.mopub.common.privacy;

// Stand-in for MoPub's ConsentStatusChangeListener (SDK not served by any registry).
public interface ConsentStatusChangeListener {
    void onConsentStateChange(ConsentStatus oldConsentStatus, ConsentStatus newConsentStatus, boolean canCollectPersonalInformation);
}
