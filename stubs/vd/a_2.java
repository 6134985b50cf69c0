package vd;

// Stand-in for the Open Measurement SDK's AdSessionStatePublisher (obfuscated vd.a; f its web view) (SDK not served by any registry): only what the app's files call.
public class a_2 {
    /**
     * Always null, unlike Open Measurement, which returns its web view.
     */
    public android.webkit.WebView f() {
        return null;
    }
}
