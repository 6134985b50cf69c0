package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's video host (SDK not served by any registry): only what the app's files call.
public class AdHost {
    public com.google.android.gms.internal.ads.s1_2 view;
}
