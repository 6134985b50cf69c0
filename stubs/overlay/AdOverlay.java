package overlay;

// Stand-in for the Google Mobile Ads SDK's ad overlay (SDK not served by any registry): only what the app's files call.
public class AdOverlay {
    public com.google.android.gms.internal.ads.x1_2 callback;
    public android.view.ViewGroup container;
    public android.view.View contentView;

    public void close() {
    }

    public void finish(boolean animate) {
    }
}
