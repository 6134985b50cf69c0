package app.data.query;

// Stand-in for androidx.media2's embedded ExoPlayer ProgressiveMediaSource listener
// (androidx.media2 is not served by any registry).

/**
 * Told when a progressive period knows its duration and whether it can seek.
 */
public interface EventDispatcher {
    void onSourceInfoRefreshed(long durationUs, boolean isSeekable);
}
