package ads.wrappers;

// Stand-in for the Open Measurement SDK's ad session bridge (SDK not served by any registry): only what the app's files call.
public class SessionBridge {
    public long lastUpdated;
    public int state;

    public android.webkit.WebView webView() {
        return null;
    }
}
