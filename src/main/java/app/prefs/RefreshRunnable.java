/*
 * Runnable bound to one web view activity. Depending on kind, it either rebuilds the activity's
 * bottom banner or ends its swipe-refresh animation.
 */
package app.prefs;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.fenmero.mauritania.ui.activities.MyWebViewActivity;

import app.ads2.AppPrefs;

public final class RefreshRunnable implements Runnable {
    // 0: reload the bottom banner, otherwise: stop the refresh indicator
    public final int kind;
    public final MyWebViewActivity activity;

    public RefreshRunnable(final MyWebViewActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The banner is rebuilt only while the activity is not finishing and the banner is
                // not temporarily hidden. resetBottomBannerAd is called before showBottomBannerAd.
                if (!(this.activity.isFinishing()) && !(AppPrefs.isTemporaryHideBanner(this.activity))) {
                    this.activity.resetBottomBannerAd();
                    this.activity.showBottomBannerAd();
                    return;
                }
                return;
            default:
                // The swipe layout field may be null, in which case this branch does nothing.
                SwipeRefreshLayout layout = this.activity.swipeRefreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }

        }
    }
}
