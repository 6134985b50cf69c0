/*
 * Handles the update dialog's positive button. It opens the app named by packageName when
 * BaseActivity found it launchable, and otherwise opens the fallback URL in a browser.
 */
package app.prefs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Objects;

import app.ads2.AppUtils;
import app.update.AppUpdate;

public final class OpenAppOrLinkListener implements DialogInterface.OnClickListener {
  public final BaseActivity activity;
  public final String fallbackUrl;
  public final AppUpdate item;
  public final boolean launchApp;
  public OpenAppOrLinkListener(BaseActivity activity, boolean launchApp, AppUpdate item, String url) {
    this.activity = activity;
    this.launchApp = launchApp;
    this.item = item;
    this.fallbackUrl = url;
  }
  public final void onClick(DialogInterface p1, int p2) {
    Activity p0 = activity;
    boolean isApp = launchApp;
    AppUpdate item = this.item;
    String url = fallbackUrl;

    Objects.requireNonNull(p0);
    if (!isApp) AppUtils.openInBrowser(p0, url);
    else {
      // The launch intent is looked up again at click time. If it is now null, the browser with
      // the fallback URL is used instead.
      Intent i = p0.getPackageManager().getLaunchIntentForPackage(item.packageName);
      if (i != null) p0.startActivity(i);
      else AppUtils.openInBrowser(p0, url);
    }
  }
}
