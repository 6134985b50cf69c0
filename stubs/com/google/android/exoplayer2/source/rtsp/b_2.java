package com.google.android.exoplayer2.source.rtsp;

// Stand-in for ExoPlayer's RtpDataLoadable (exoplayer-rtsp, not served by any registry), under the
// obfuscated names the recovered code uses.

/**
 * Loads one track's RTP data.
 */
public final class b_2 {
    /** Holder of the listener told when the transport is ready. */
    public Object c;

    /** Told when a data channel's transport is ready. */
    public interface a_2 {
    }
}
