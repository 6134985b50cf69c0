package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's load callback (SDK not served by any registry): only what the app's files call.
public interface AdLoadCallback {
    void onFailure(AdErrorInfo error);
}
