package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's overlay web view host (SDK not served by any registry): only what the app's files call.
public class OverlayWebViewHost {
    public static int instanceCount;
}
