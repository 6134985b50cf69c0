package registry;

// Stand-in for the Open Measurement SDK's JavaScript bridge: calls nothing (SDK not served by any registry): only what the app's files call.
public class ScriptBridge {
    public static final ScriptBridge INSTANCE = new ScriptBridge();

    /**
     * Does nothing here; the OM SDK runs the call as JavaScript in webView.
     */
    public void invoke(android.webkit.WebView webView, String method, Object... args) {
    }
}
