package com.google.android.exoplayer2.source.rtsp;

// Stand-in for ExoPlayer's RtspMessageChannel (exoplayer-rtsp, not served by any registry), under
// the obfuscated names the recovered code uses. It opens no socket.

import android.util.SparseArray;

import java.io.OutputStream;

/**
 * The TCP channel of an RTSP session: interleaved binary data goes to the listener of its channel.
 */
public final class g_2 {
    /** The channel's message listener. */
    public Object s;
    /** Listeners of interleaved binary data, by channel. */
    public final SparseArray<b_2> u = new SparseArray<>();
    /** Whether the channel is closed. */
    public boolean x;

    /** Receives the interleaved binary data of one channel. */
    public interface b_2 {
        void onInterleavedBinaryDataReceived(byte[] data);
    }

    /** Writes messages to the server. */
    public static final class g_3 {
        public final g_2 this$0;
        public final OutputStream s;

        public g_3(g_2 channel, OutputStream out) {
            this.this$0 = channel;
            this.s = out;
        }
    }
}
