/*
 * WebView download callback that hands any non-empty URL to AppUtils.startDownload with the
 * fragment's activity, ignoring the other download details.
 */
package app.detail;

import android.text.TextUtils;
import android.webkit.DownloadListener;

import app.ads2.AppUtils;

public final class VideoPostDownloadListener implements DownloadListener {
    public final EntryDetailFragment fragment;
    public VideoPostDownloadListener(EntryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Any exception here is swallowed, including one from requireActivity on a detached
        // fragment.
        try {
            if (!TextUtils.isEmpty(url)) {
                AppUtils.startDownload(fragment.requireActivity(), url);
            }
        } catch (Exception ignored) {
        }
    }
}
