package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's media period event listener (SDK not served by any registry): only what the app's files call.
public interface AdEventListener {
    void onAdEvent(com.google.android.gms.internal.ads.b_2 event);
}
