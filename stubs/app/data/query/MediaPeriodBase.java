package app.data.query;

// Stand-in for androidx.media2's embedded ExoPlayer MediaPeriod (androidx.media2 is not served by
// any registry).

/**
 * A period of a media source.
 */
public interface MediaPeriodBase {

    /** Told when a period is prepared. */
    interface Callback {
        void onPrepared(MediaPeriod period);
    }
}
