/*
 * Base activity that sets up MoPub and its consent flow once, may show an app update dialog on
 * each start, and keeps track of whether a consent dialog is showing. onCreate starts the SDK with
 * ConsentSdkInitListener and subscribes ConsentStatusListener. Both of those, and
 * ConsentDialogListener2, reach back into consentManager and showingConsentDialog. onStart builds
 * the update dialog from a remote JSON string, and its buttons use AppUpdateDialogListener and
 * OpenAppOrLinkListener.
 */
package app.prefs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;

import java.util.HashMap;

import app.ads2.AppConfig;
import app.ads2.AppPrefs;
import app.ads2.AppUtils;
import app.update.AppUpdate;
import app.util.SearchQueryMap;
import org.fenmero.mauritania.R;

public abstract class BaseActivity extends app.compat.CompatActivity {
  /**
   * This is the bundle key that carries showingConsentDialog across recreation.
   */
  private static final String SHOWING_CONSENT_DIALOG = "ShowingConsentDialog";
  public PersonalInfoManager consentManager;
  public ConsentStatusChangeListener consentListener;
  /**
   * ConsentDialogListener2 sets this to true, onResume clears it, and onSaveInstanceState stores
   * it.
   */
  public boolean showingConsentDialog;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A null bundle means a fresh start, which also resets the premium flag. A recreated activity
    // only restores the dialog flag.
    if (savedInstanceState != null) {
      showingConsentDialog = savedInstanceState.getBoolean(SHOWING_CONSENT_DIALOG);
    } else AppPrefs.setHasPremium(this, false);
    // These steps run only while the SDK is not yet initialized. An activity created later leaves
    // consentManager and consentListener null, and onDestroy then skips the unsubscribe.
    if (!MoPub.isSdkInitialized()) {
      // The pair npa=1 becomes the init-time configuration of the Google Play Services adapter.
      HashMap<String, String> p1 = SearchQueryMap.of("npa", "1");
      SdkConfiguration config =
              new SdkConfiguration.Builder(AppConfig.getMopubNativeIdEntryList())
                  .withMediatedNetworkConfiguration(
                      GooglePlayServicesAdapterConfiguration.class.getName(),
                      p1 // Mediated network init-time configurations
                      )
                  .build();
      MoPub.initializeSdk(this, config, new ConsentSdkInitListener(this));
      consentListener = new ConsentStatusListener(this);
      // consentManager is assigned after initializeSdk is called, and ConsentSdkInitListener
      // checks it for null before using it.
      consentManager = MoPub.getPersonalInformationManager();
      if (consentManager != null) consentManager.subscribeConsentStatusChangeListener(consentListener);
    }
  }
  @Override
  public void onStart() {
    super.onStart();
    AppConfig.initRemoteConfig(getApplicationContext());
    try {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      // The default of true means the update check runs until the flag is stored as false.
      boolean update = prefs.getBoolean("is_popup_app_new_update_dialog", true);
      if (!update) return;
      xc.b_2 config = xc.b_2.c();
      String jsonString =
          config.e("app_new_update_dialog_json");
      if (TextUtils.isEmpty(jsonString)) return;
      AppUpdate item = new Gson().fromJson(jsonString, AppUpdate.class);
      // The flag is written before the version check. A dismissable item stores false, so later
      // starts return early even when this one shows nothing. A non-dismissable item stores true,
      // so the check runs on every start.
      prefs
          .edit()
          .putBoolean("is_popup_app_new_update_dialog", !item.dismissable)
          .apply();
      // A versionCode of 9 or lower ends the check without a dialog.
      if (item.versionCode <= 9) return;
      String title =
          TextUtils.isEmpty(item.title) ? getString(R.string.dialog_new_version_title) : item.title;
      String message =
          TextUtils.isEmpty(item.message)
              ? getString(R.string.dialog_new_version_message)
              : item.message;
      String negative = getString(R.string.exo_download_description);

      // An empty actionText, or "download" in any case, uses the exo_download_description string
      // as the positive label.
      String positive =
          TextUtils.isEmpty(item.actionText) || item.actionText.equalsIgnoreCase("download")
              ? negative
              : item.actionText;
      // With no url in the JSON, the fallback is the store page for AppConfig's package name.
      String fallbackUrl =
          TextUtils.isEmpty(item.url)
              ? String.format("market://details?id=%s", AppConfig.getAppPackageName())
              : item.url;
      String packageName = item.packageName;
      boolean launchApp = false;
      // launchApp is true only if a launch intent exists and resolves to at least one activity.
      // Any exception here leaves it false.
      try {
        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        launchApp = (intent != null && !pm.queryIntentActivities(intent, 65536).isEmpty());
      } catch (Exception e) {
      }
      if (launchApp) positive = getString(R.string.action_open);
      
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(title);
      builder.setMessage(message);
      builder.setNegativeButton(R.string.cancel, new AppUpdateDialogListener(this, item));
      builder.setPositiveButton(positive, new OpenAppOrLinkListener(this, launchApp, item, fallbackUrl));
      // A non-dismissable update cannot be dismissed by cancelling the dialog, so only the two
      // buttons close it.
      builder.setCancelable(item.dismissable);
      builder.show();
    } catch (Exception ignored) {
    }
  }
  public void openOnlineActivity(Context ctv) {
    Intent i = new Intent();
    // NEW_TASK together with CLEAR_TASK replaces the current task, and finish then closes this
    // activity as well.
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    i.setClass(ctv, org.fenmero.mauritania.OnlineActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    i.putExtra("is_go_home", true);
    startActivity(i);
    finish();
  }
  @Override
  public void onDestroy() {
    // Both fields are null when this activity did not initialize the SDK, so the check keeps that
    // case from calling the manager.
    if (consentManager != null && consentListener != null) consentManager.unsubscribeConsentStatusChangeListener(consentListener);
    consentListener = null;
    super.onDestroy();
    // The premium flag is cleared again after super.onDestroy, just as it is on a fresh onCreate.
    AppPrefs.setHasPremium(this, false);
  }
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
  @Override
  public void onResume() {
    super.onResume();
    // Returning to the foreground treats any consent dialog as closed.
    if (showingConsentDialog) showingConsentDialog = false;
    AppUtils.trackScreen(this);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(SHOWING_CONSENT_DIALOG, showingConsentDialog);
  }
}
