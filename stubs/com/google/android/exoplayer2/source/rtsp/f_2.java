package com.google.android.exoplayer2.source.rtsp;

// Stand-in for ExoPlayer's RtspMediaPeriod (exoplayer-rtsp, not served by any registry), under the
// obfuscated names the recovered code uses. It sets nothing up: the app never plays RTSP.

/**
 * The media period of an RTSP source: sets up its tracks over the session's client.
 */
public final class f_2 {
    /** The session's client. */
    public RtspClient v;
    /** Whether RTP goes over the RTSP TCP connection. */
    public boolean L;
    /** Whether the period was released. */
    public boolean released;

    /** Sets up the tracks whose transports are ready. */
    public void g() {
    }

    /** Releases period. */
    public static void c(f_2 period) {
        period.released = true;
    }

    /** Told of the session's errors. */
    public interface b_2 {
        void a(String message, Throwable cause);
    }

    /** Told when the session's timing is known. */
    public interface c_2 {
    }

    /** One track's loader and its transport. */
    public static final class d_2 {
        public final f_2 this$0;
        /** The track's transport. */
        public String c;

        public d_2(f_2 period) {
            this.this$0 = period;
        }
    }
}
