package app.dispatch;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import app.htmlnodes.HtmlDocument;
import app.htmlnodes.HtmlElement;
import app.player.BaseVideoActivity;
import media.MediaDetails;
import media.MediaItem;

/**
 * Shows a stream whose player has to be cut out of the site's own page. Fetches the page at the
 * activity's videoUrl with the stream's referer and user agent (the activity's user agent when
 * the stream gives none), removes what web_css_remove matches, keeps what web_css_query matches
 * (the whole body when the query is empty or matches nothing) and loads that into the activity's
 * web view on the main thread, with the page's URL as base. When the fetch fails the progress is
 * hidden and the web view is left as it was.
 */
public final class StreamScrapeTask implements Runnable {
    public final BaseVideoActivity activity;
    public final MediaItem streamData;
    public final Activity host;

    public StreamScrapeTask(BaseVideoActivity activity, MediaItem streamData, Activity host) {
        this.activity = activity;
        this.streamData = streamData;
        this.host = host;
    }

    @Override
    public void run() {
        MediaDetails details = streamData.xData;
        String pageUrl = activity.videoUrl;
        String html = null;
        try {
            String userAgent = !TextUtils.isEmpty(details.userAgent) ? details.userAgent : activity.userAgent;
            HtmlDocument document = activity.fetchDocument(pageUrl, details.referer, userAgent);
            HtmlElement body = document.body();
            if (!TextUtils.isEmpty(details.webCssRemove)) {
                for (HtmlElement element : body.select(details.webCssRemove)) {
                    element.remove();
                }
            }
            HtmlElement kept = TextUtils.isEmpty(details.webCssQuery) ? null : body.selectFirst(details.webCssQuery);
            html = kept != null ? kept.outerHtml() : document.outerHtml();
        } catch (Exception ignored) {
        }
        final String content = html;
        if (host.isFinishing()) {
            return;
        }
        host.runOnUiThread(() -> {
            if (activity.progressContainer != null) {
                activity.progressContainer.setVisibility(View.GONE);
            }
            WebView webView = activity.webView;
            if (content != null && webView != null) {
                webView.loadDataWithBaseURL(pageUrl, content, "text/html", "UTF-8", null);
            }
        });
    }
}
