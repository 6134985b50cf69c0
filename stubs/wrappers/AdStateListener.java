package wrappers;

// Stand-in for the Google Mobile Ads SDK's ad overlay listener (SDK not served by any registry): only what the app's files call.
public interface AdStateListener {
    void onOverlayChanged(boolean changed);
}
