package rd;

// Stand-in for the Open Measurement SDK's JavaScript event publisher (obfuscated rd.f; a the instance): publishes nothing (SDK not served by any registry): only what the app's files call.
public class f_2 {
    public static final f_2 a = new f_2();

    /**
     * Does nothing here; the OM SDK publishes the event to the web view's script.
     */
    public void a(android.webkit.WebView webView, String event, org.json.JSONObject data) {
    }
}
