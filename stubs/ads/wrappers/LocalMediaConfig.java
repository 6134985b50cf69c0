package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's media item playback config (SDK not served by any registry): only what the app's files call.
public class LocalMediaConfig {
    public android.net.Uri uri;
}
