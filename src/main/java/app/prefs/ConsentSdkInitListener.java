/*
 * Runs once MoPub finishes initializing. It loads the consent dialog only when the manager exists
 * and asks for it, reports an app open, and records the initialization in preferences.
 */
package app.prefs;

import android.preference.PreferenceManager;

import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubConversionTracker;

import java.util.UUID;

public final class ConsentSdkInitListener implements SdkInitializationListener {
    public final BaseActivity activity;
    public ConsentSdkInitListener(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onInitializationFinished() {
        BaseActivity p0 = activity;
        if (p0.consentManager != null && p0.consentManager.shouldShowConsentDialog()) {
            p0.consentManager.loadConsentDialog(new ConsentDialogListener2(p0));
        }
        MoPubConversionTracker reporter = new MoPubConversionTracker(p0);
        reporter.reportAppOpen();
        // A new random UUID is written on every completion, overwriting the value under
        // mopub_sdk_initialized.
        String uidNew = UUID.randomUUID().toString();
        PreferenceManager.getDefaultSharedPreferences(p0).edit()
                .putString("mopub_sdk_initialized", uidNew)
                .apply();
    }
}
