package androidx.media2.exoplayer.external.source;

// Stand-in for androidx.media2's embedded ExoPlayer TrackGroup (androidx.media2 is not served by any
// registry).

import androidx.media2.exoplayer.external.Format;

/**
 * Formats of the same content.
 */
public final class TrackGroup {
    public final Format[] formats;

    public TrackGroup(Format[] formats) {
        this.formats = formats;
    }
}
