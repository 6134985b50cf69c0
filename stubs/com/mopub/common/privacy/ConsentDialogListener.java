package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

// Stand-in for MoPub's ConsentDialogListener (SDK not served by any registry).
public interface ConsentDialogListener {
    void onConsentDialogLoaded();

    void onConsentDialogLoadFailed(MoPubErrorCode moPubErrorCode);
}
