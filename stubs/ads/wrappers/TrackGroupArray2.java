package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's track group (SDK not served by any registry): only what the app's files call.
public class TrackGroupArray2 {
    public final com.google.android.gms.internal.ads.zzank[] formats;

    public TrackGroupArray2(com.google.android.gms.internal.ads.zzank[] formats) {
        this.formats = formats;
    }
}
