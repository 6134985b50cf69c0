package androidx.media2.exoplayer.external.source;

// Stand-in for androidx.media2's embedded ExoPlayer TrackGroupArray (androidx.media2 is not served
// by any registry).

/**
 * The track groups of a period.
 */
public final class TrackGroupArray {
    public final TrackGroup[] groups;

    public TrackGroupArray(TrackGroup[] groups) {
        this.groups = groups;
    }
}
