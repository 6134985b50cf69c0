package com.mopub.mobileads;

import android.content.Context;
import android.webkit.WebView;

// Stand-in for MoPub's BaseWebView (SDK not served by any registry).
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
    }

    /** Destroys the web view. */
    public static void a(BaseWebView webView) {
        webView.destroy();
    }
}
