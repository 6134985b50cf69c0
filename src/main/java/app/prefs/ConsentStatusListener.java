/*
 * On any consent status change, loads the consent dialog again when the manager exists and asks
 * for it. The old status, the new status and the flag argument are not read.
 */
package app.prefs;

import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;

public final class ConsentStatusListener implements ConsentStatusChangeListener {
    public final BaseActivity activity;
    public ConsentStatusListener(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onConsentStateChange(ConsentStatus p1, ConsentStatus p2, boolean p3) {
        BaseActivity p0 = activity;
        if (p0.consentManager != null
                && p0.consentManager.shouldShowConsentDialog()) {
            p0.consentManager.loadConsentDialog(new ConsentDialogListener2(p0));
        }
    }
}
