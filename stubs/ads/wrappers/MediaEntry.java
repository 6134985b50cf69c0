package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's media item (SDK not served by any registry): only what the app's files call.
public class MediaEntry {
    public LocalMediaConfig localConfig;
    public Object liveConfig;
}
