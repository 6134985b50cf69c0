/*
 * Menu click handler that opens a ShareBottomSheet for a URL from one of three hosts, chosen by
 * kind as fixed by the constructor. Each branch starts with an empty title and thumbnail and
 * copies the host's stored values only when the clicked URL matches the host's own link. It then
 * builds the share Bundle through AppUtils.buildShareBundle with the app's scheme string and shows
 * the sheet. Empty URLs open nothing, and every branch returns false so the click is not consumed.
 */
package app.prefs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import org.fenmero.mauritania.R;
import org.fenmero.mauritania.ui.activities.MyWebViewActivity;
import app.sync.ShareBottomSheet;
import app.ads2.AppUtils;

public final class ShareDialogListener implements MenuItem.OnMenuItemClickListener {
    // 0: web view activity, 1: feed entry fragment, 2: detail entry fragment
    public final int kind;
    public final Object target;
    /**
     * The link being shared; it also decides whether the host's stored title and thumbnail apply.
     */
    public final String url;

    public ShareDialogListener(final MyWebViewActivity target, final String url) {
        this.kind = 0;
        this.target = target;
        this.url = url;
    }

    public ShareDialogListener(final app.feed.ui2.EntryDetailFragment target, final String url) {
        this.kind = 1;
        this.target = target;
        this.url = url;
    }

    public ShareDialogListener(final app.detail.EntryDetailFragment target, final String url) {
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
                    String title = "";
                    String thumbUrl = "";
                    // Any exception while reading extraBundle, such as a NullPointerException when
                    // it is null, resets both values to empty strings, so the sheet still opens
                    // with only the URL. For example, a bundle whose "b_url" matches and whose
                    // "title" is "News" yields title "News" and a thumbnail from "thumb_url", or
                    // "" if that key is absent.
                    try {
                        // the stored title and thumbnail are only used when they belong to this link
                        if (this.url.equals(activity.extraBundle.getString("b_url", ""))) {
                            title = activity.extraBundle.getString("title", "");
                            try {
                                thumbUrl = activity.extraBundle.getString("thumb_url", "");
                            } catch (Exception e) {
                                thumbUrl = "";
                            }
                        }
                    } catch (Exception e) {
                        title = "";
                        thumbUrl = "";
                    }
                    Bundle bundle = AppUtils.buildShareBundle(null, title, this.url, thumbUrl, this.url,
                            activity.getString(R.string.scheme_my_app));
                    // Only the activity branch sets "show_report_button" to false; the fragment
                    // branches leave that key untouched.
                    bundle.putBoolean("show_report_button", false);
                    ShareBottomSheet sheet = ShareBottomSheet.newInstance(bundle);
                    // The activity branch shows the sheet through activity.B(), while the fragment
                    // branches use their child fragment manager.
                    sheet.show(activity.B(), sheet.getTag());
                }
                return false;
            }
            case 1: {
                app.feed.ui2.EntryDetailFragment fragment = (app.feed.ui2.EntryDetailFragment) this.target;
                if (!TextUtils.isEmpty(this.url)) {
                    String title = "";
                    String thumbUrl = "";
                    try {
                        // equals against a null entryLink returns false, so a fragment without a
                        // link shares with an empty title and thumbnail.
                        if (this.url.equals(fragment.entryLink)) {
                            title = fragment.shareTitle;
                            try {
                                thumbUrl = fragment.shareImageUrl;
                            } catch (Exception e) {
                                thumbUrl = "";
                            }
                        }
                    } catch (Exception e) {
                        title = "";
                        thumbUrl = "";
                    }
                    ShareBottomSheet sheet = ShareBottomSheet.newInstance(AppUtils.buildShareBundle(null, title, this.url,
                            thumbUrl, this.url, fragment.getString(R.string.scheme_my_app)));
                    sheet.show(fragment.getChildFragmentManager(), sheet.getTag());
                }
                return false;
            }
            default: {
                // Mirrors the feed branch but reads sourceUrl, title and thumbUrl from the detail
                // fragment; kind here is always 2.
                app.detail.EntryDetailFragment fragment = (app.detail.EntryDetailFragment) this.target;
                if (!TextUtils.isEmpty(this.url)) {
                    String title = "";
                    String thumbUrl = "";
                    try {
                        if (this.url.equals(fragment.sourceUrl)) {
                            title = fragment.title;
                            try {
                                thumbUrl = fragment.thumbUrl;
                            } catch (Exception e) {
                                thumbUrl = "";
                            }
                        }
                    } catch (Exception e) {
                        title = "";
                        thumbUrl = "";
                    }
                    ShareBottomSheet sheet = ShareBottomSheet.newInstance(AppUtils.buildShareBundle(null, title, this.url,
                            thumbUrl, this.url, fragment.getString(R.string.scheme_my_app)));
                    sheet.show(fragment.getChildFragmentManager(), sheet.getTag());
                }
                return false;
            }
        }
    }
}
