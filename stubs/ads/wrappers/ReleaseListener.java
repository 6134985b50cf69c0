package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's loader release callback (SDK not served by any registry): only what the app's files call.
public interface ReleaseListener {
    void onLoaderReleased();
}
