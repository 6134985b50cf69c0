package ads.wrappers;

// Stand-in for the Open Measurement SDK's JavaScript bridge: calls nothing (SDK not served by any registry): only what the app's files call.
public final class JsBridge {
    public static void call(android.webkit.WebView webView, String method, Object... args) {
    }
}
