package com.google.android.exoplayer2.source.rtsp;

// Stand-in for ExoPlayer's RtspClient (exoplayer-rtsp, not served by any registry), with the
// fields and methods the recovered response handler uses under their obfuscated names. It sends
// nothing: the app never opens an RTSP session.

import android.net.Uri;
import android.util.SparseArray;

import java.util.Map;

import streaming.RtspRequest;

/**
 * One RTSP session's client: pending requests by CSeq, the session id and the listener.
 */
public final class RtspClient {
    /** Listener of the session (a session-info listener). */
    public Object s;
    /** The stream's URI. */
    public Uri u;
    /** The URI's user info, for authentication; null when it has none. */
    public Object v;
    /** Pending requests by CSeq. */
    public final SparseArray<RtspRequest> y = new SparseArray<>();
    public final MessageSender z = new MessageSender();
    /** The session's TCP message channel. */
    public final g_2 A = new g_2();
    /** Whether the session timing is known; null until DESCRIBE answered. */
    public Object C;
    /** The authentication the server asked for. */
    public String D;
    /** The session id. */
    public String B;
    /** Whether an authenticated retry has been sent. */
    public boolean F;
    /** Pending seek position in ms, or -9223372036854775807 (unset). */
    public long G = -9223372036854775807L;
    /** Last error that ended the session. */
    public Throwable error;

    /** Ends the session of client with error. */
    public static void a(RtspClient client, Throwable error) {
        client.error = error;
    }

    /** Starts playback from positionUs. */
    public void B(long positionUs) {
        G = -9223372036854775807L;
    }

    /** Continues the setup of the session once a SETUP was answered. */
    public void c() {
    }

    /** Sends the client's requests. */
    public static final class MessageSender {
        private int cSeq;

        /** Sends the last request again, with new credentials. */
        public void b() {
        }

        /** A request of method for uri in session, with extra headers. */
        public RtspRequest a(int method, String session, Map<String, String> headers, Uri uri) {
            // Session and headers are ignored; ExoPlayer's client adds them, with a CSeq, to the
            // request's headers.
            return new RtspRequest(method, uri);
        }

        /** Sends request and remembers it under the next CSeq. */
        public void c(RtspRequest request) {
            // Only counts: the request is neither sent nor put in y, unlike ExoPlayer's client,
            // which stores it by CSeq and writes it to the channel.
            cSeq++;
        }
    }

    /** Receives the server's responses. */
    public static class MessageListener {
        public final RtspClient this$0;

        public MessageListener(RtspClient client) {
            this.this$0 = client;
        }

        /** Handles the answer to DESCRIBE. */
        public void a(Object describeResponse) {
        }

        /** Handles the answer to PLAY. */
        public void b(Object playResponse) {
        }
    }
}
