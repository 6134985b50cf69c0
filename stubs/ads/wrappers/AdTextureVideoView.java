package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's texture video view (SDK not served by any registry): only what the app's files call.
public class AdTextureVideoView {
    public com.google.android.gms.internal.ads.s1_2 sizeListener;
}
