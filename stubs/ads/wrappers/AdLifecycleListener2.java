package ads.wrappers;

// Stand-in for the Google Mobile Ads SDK's app foreground listener (SDK not served by any registry): only what the app's files call.
public interface AdLifecycleListener2 {
    void onForegroundChanged(boolean foreground);
}
