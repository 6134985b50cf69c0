package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

// Stand-in for MoPub's PersonalInfoManager (SDK not served by any registry): consent stays unknown, no dialog is ever needed
// or loaded, so callers take their default path.
public class PersonalInfoManager {
    /** Never asks for the consent dialog. */
    public boolean shouldShowConsentDialog() {
        return false;
    }

    /** The dialog is not served: reports a failed load. */
    public void loadConsentDialog(ConsentDialogListener listener) {
        if (listener != null) {
            // Called at once on the caller's thread; MoPub answers after a network request.
            listener.onConsentDialogLoadFailed(MoPubErrorCode.NO_FILL);
        }
    }

    /** Nothing to show; returns false. */
    public boolean showConsentDialog() {
        return false;
    }

    /** Consent never changes, so the listener is not kept. */
    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
    }

    public void unsubscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
    }
}
