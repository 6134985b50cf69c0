package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's loader task (SDK not served by any registry): only what the app's files call.
public interface LoadTask {
    void cancel(boolean released);
}
