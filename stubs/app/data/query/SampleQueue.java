package app.data.query;

// Stand-in for androidx.media2's embedded ExoPlayer SampleQueue (androidx.media2 is not served by
// any registry).

import androidx.media2.exoplayer.external.Format;

/**
 * The samples of one track waiting to be read.
 */
public class SampleQueue {
    public Format upstreamFormat;

    /** The format of the samples written last; null before any. */
    public Format getUpstreamFormat() {
        // Unlike ExoPlayer, this has no lock and no null while a format is awaited.
        return upstreamFormat;
    }
}
