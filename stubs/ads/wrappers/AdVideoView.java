package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's video view (SDK not served by any registry): only what the app's files call.
public class AdVideoView {
    public com.google.android.gms.internal.ads.s1_2 sizeListener;
    public boolean pendingUpdate;

    public void update() {
    }
}
