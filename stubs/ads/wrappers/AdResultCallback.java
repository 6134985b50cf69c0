package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's result callback (SDK not served by any registry): only what the app's files call.
public interface AdResultCallback <T> {
    void notifyFlag(T value);
}
