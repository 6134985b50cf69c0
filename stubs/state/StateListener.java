package state;

// Stand-in for the Google Mobile Ads SDK's state listener (SDK not served by any registry): only what the app's files call.
public interface StateListener {
    void onStateChanged(StateChange change);
}
