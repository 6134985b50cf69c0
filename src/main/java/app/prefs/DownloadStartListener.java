/*
 * WebView download callback shared by two hosts. kind records which constructor was used, and
 * target holds the host. For the web view activity, the URL is handed to the browser. For the feed
 * entry fragment, a file name and MIME type are derived and passed in a Bundle to
 * AppUtils.startDownload. Empty URLs are ignored and any exception is swallowed.
 */
package app.prefs;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import app.feed.ui2.EntryDetailFragment;
import app.ads2.AppUtils;
import org.fenmero.mauritania.ui.activities.MyWebViewActivity;

public final class DownloadStartListener implements DownloadListener {
    // 0: web view activity, 1: feed entry fragment
    public final int kind;
    /**
     * Typed as Object so one class serves both hosts; each branch casts it back to the type its
     * kind was built with.
     */
    public final Object target;

    public DownloadStartListener(final EntryDetailFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public DownloadStartListener(final MyWebViewActivity target) {
        this.kind = 0;
        this.target = target;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        switch (this.kind) {
            case 0: {
                MyWebViewActivity activity = (MyWebViewActivity) this.target;
                try {
                    if (!TextUtils.isEmpty(url)) {
                        AppUtils.openInBrowser(activity, url);
                    }
                } catch (Exception e) {
                    // failures while handling the download are ignored
                }
                return;
            }
            default: {
                // Only the fragment constructor sets a kind other than 0, so this cast always
                // matches.
                Fragment fragment = (EntryDetailFragment) this.target;
                try {
                    if (!TextUtils.isEmpty(url)) {
                        String resolvedMimeType = AppUtils.resolveMimeType(url, mimeType);
                        // For example, a URL ending in /files/report.pdf with no
                        // Content-Disposition yields the file name "report.pdf".
                        String fileName = URLUtil.guessFileName(url, contentDisposition, resolvedMimeType);
                        Bundle bundle = new Bundle();
                        bundle.putString("b_url", url);
                        bundle.putString("title", fileName);
                        bundle.putString("x_mime_type", resolvedMimeType);
                        // requireActivity throws IllegalStateException when the fragment is
                        // detached; the catch below turns that into a silent no-op.
                        AppUtils.startDownload(fragment.requireActivity(), bundle);
                    }
                } catch (Exception e) {
                    // failures while handling the download are ignored
                }
                return;
            }
        }
    }
}
