/*
 * Shows the MoPub consent dialog as soon as it loads and marks it as showing on the activity,
 * which BaseActivity saves across recreation and clears in onResume. A failed load leaves
 * everything unchanged.
 */
package app.prefs;

import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

public class ConsentDialogListener2 implements ConsentDialogListener {
  public final BaseActivity activity;
  public ConsentDialogListener2(BaseActivity ctv) { this.activity = ctv; }
  @Override
  public void onConsentDialogLoaded() {
    if (activity.consentManager != null) {
        activity.consentManager.showConsentDialog();
        activity.showingConsentDialog = true;
      }
  }
  @Override
  public void onConsentDialogLoadFailed(MoPubErrorCode p1) {
  }
}
