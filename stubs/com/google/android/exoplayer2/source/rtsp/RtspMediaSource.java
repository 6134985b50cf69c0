package com.google.android.exoplayer2.source.rtsp;

// Stand-in for ExoPlayer's RtspMediaSource (exoplayer-rtsp, not served by any registry): the app
// never plays RTSP, so only the error type is used.

/**
 * An RTSP stream source.
 */
public final class RtspMediaSource {

    /** An RTSP server's refusal or a malformed RTSP message that ends playback. */
    public static final class RtspPlaybackException extends java.io.IOException {
        public RtspPlaybackException(String message) {
            super(message);
        }

        public RtspPlaybackException(Throwable cause) {
            super(cause);
        }
    }
}
