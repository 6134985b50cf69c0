package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's media source (SDK not served by any registry): only what the app's files call.
public interface AdMediaSource {
    void onSourceInfoRefreshed(AdMediaSourceEvent timeline, Object manifest);
}
