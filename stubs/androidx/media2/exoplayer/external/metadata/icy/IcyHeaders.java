package androidx.media2.exoplayer.external.metadata.icy;

// Stand-in for androidx.media2's embedded ExoPlayer IcyHeaders (androidx.media2 is not served by
// any registry).

import androidx.media2.exoplayer.external.metadata.Metadata;

/**
 * The ICY headers of a stream; s is the bitrate, -1 when not given.
 */
public final class IcyHeaders implements Metadata.Entry {
    public final int s;

    public IcyHeaders(int bitrate) {
        this.s = bitrate;
    }
}
