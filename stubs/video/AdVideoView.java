package video;

// Stand-in for a Google Mobile Ads SDK internal video view (SDK not served by any registry): it
// shows no video.

/**
 * An ad's video view; update() applies a pending change.
 */
public class AdVideoView {
    public boolean pendingUpdate;

    /** Applies the pending change, if any. */
    public void update() {
        pendingUpdate = false;
    }
}
