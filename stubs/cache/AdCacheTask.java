package cache;

// Stand-in for the Google Mobile Ads SDK's cache task (SDK not served by any registry): only what the app's files call.
public interface AdCacheTask {
    void execute();
}
