package com.google.android.exoplayer2.source.rtsp;

// Stand-in for ExoPlayer's RtpDataChannel (exoplayer-rtsp, not served by any registry), under the
// obfuscated names the recovered code uses.

/**
 * A channel that carries one track's RTP data.
 */
public interface a_2 {

    /** The listener for data interleaved on the RTSP connection, or null over UDP. */
    g_2.b_2 k();

    /** The local port of the channel. */
    int f();
}
