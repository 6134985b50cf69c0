package streaming;

// Stand-in for ExoPlayer's RtspRequest (exoplayer-rtsp, not served by any registry).

import android.net.Uri;

/**
 * An RTSP request: its method number and URI.
 */
public final class RtspRequest {
    public final int method;
    public final Uri uri;

    public RtspRequest(int method, Uri uri) {
        this.method = method;
        this.uri = uri;
    }
}
