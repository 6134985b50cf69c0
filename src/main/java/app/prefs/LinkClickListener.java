/*
 * Menu click handler that opens a stored URL in a browser for one of three hosts: the web view
 * activity or either kind of entry detail fragment. kind, fixed by the constructor used, selects
 * how the Context is obtained. An empty or null URL does nothing.
 */
package app.prefs;

import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.ads2.AppUtils;
import org.fenmero.mauritania.ui.activities.MyWebViewActivity;

public final class LinkClickListener implements MenuItem.OnMenuItemClickListener {
    // 0: web view activity, 1: feed entry fragment, 2: detail entry fragment
    public final int kind;
    public final Object target;
    public final String url;

    public LinkClickListener(final MyWebViewActivity target, final String url) {
        this.kind = 0;
        this.target = target;
        this.url = url;
    }

    public LinkClickListener(final app.feed.ui2.EntryDetailFragment target, final String url) {
        this.kind = 1;
        this.target = target;
        this.url = url;
    }

    public LinkClickListener(final app.detail.EntryDetailFragment target, final String url) {
        this.kind = 2;
        this.target = target;
        this.url = url;
    }

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        // Every branch returns false, leaving the click unconsumed so other handling for the menu
        // item can still run.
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
                    AppUtils.openInBrowser(fragment.requireActivity(), this.url);
                }
                return false;
            }
            default: {
                // kind is 2 here, since the constructors set only 0, 1 or 2. requireActivity
                // throws if the fragment is no longer attached.
                Fragment fragment = (app.detail.EntryDetailFragment) this.target;
                if (!TextUtils.isEmpty(this.url)) {
                    AppUtils.openInBrowser(fragment.requireActivity(), this.url);
                }
                return false;
            }
        }
    }
}
