/*
 * Menu click handler for a URL across three hosts, with kind set by the constructor used. Only the
 * feed entry fragment (kind 1) starts a download, passing the URL and a guessed file name in a
 * Bundle to AppUtils.startDownload. The web view activity and the detail entry fragment open the
 * URL in a browser instead. Empty URLs are ignored, and every branch returns false so the click is
 * not consumed.
 */
package app.prefs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import app.ads2.AppUtils;
import org.fenmero.mauritania.ui.activities.MyWebViewActivity;

public final class SaveLinkListener implements MenuItem.OnMenuItemClickListener {
    // 0: web view activity, 1: feed entry fragment, 2: detail entry fragment
    public final int kind;
    public final Object target;
    public final String url;

    public SaveLinkListener(final MyWebViewActivity target, final String url) {
        this.kind = 0;
        this.target = target;
        this.url = url;
    }

    public SaveLinkListener(final app.feed.ui2.EntryDetailFragment target, final String url) {
        this.kind = 1;
        this.target = target;
        this.url = url;
    }

    public SaveLinkListener(final app.detail.EntryDetailFragment target, final String url) {
        this.kind = 2;
        this.target = target;
        this.url = url;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        switch (this.kind) {
            case 0: {
                MyWebViewActivity activity = (MyWebViewActivity) this.target;
                if (!TextUtils.isEmpty(this.url)) {
                    AppUtils.openInBrowser(activity, this.url);
                }
                return false;
            }
            case 1: {
                Fragment fragment = (app.feed.ui2.EntryDetailFragment) this.target;
                if (!TextUtils.isEmpty(this.url)) {
                    // With no Content-Disposition or MIME type, the file name comes from the URL
                    // alone; for example, a path ending in /img/photo.jpg yields "photo.jpg". No
                    // "x_mime_type" key is added to the Bundle.
                    String fileName = URLUtil.guessFileName(this.url, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putString("b_url", this.url);
                    bundle.putString("title", fileName);
                    // requireActivity throws IllegalStateException if the fragment is detached,
                    // and nothing here catches it.
                    AppUtils.startDownload(fragment.requireActivity(), bundle);
                }
                return false;
            }
            default: {
                Fragment fragment = (app.detail.EntryDetailFragment) this.target;
                if (!TextUtils.isEmpty(this.url)) {
                    AppUtils.openInBrowser(fragment.requireActivity(), this.url);
                }
                return false;
            }
        }
    }
}
