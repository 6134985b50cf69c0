package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's web view host (SDK not served by any registry): only what the app's files call.
public class WebViewHost {
    public static int instanceCount;
}
