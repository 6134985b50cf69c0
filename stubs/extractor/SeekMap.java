package extractor;

// Stand-in for androidx.media2's embedded ExoPlayer SeekMap (androidx.media2 is not served by any
// registry).

/**
 * What an extracted stream allows for seeking.
 */
public interface SeekMap {

    boolean isSeekable();

    /** Duration in microseconds, or -9223372036854775807 (unset) when unknown. */
    long getDurationUs();
}
