package streaming;

// Stand-in for ExoPlayer's SessionDescription (exoplayer-rtsp, not served by any registry).

/**
 * An SDP session description, kept as its text.
 */
public final class SessionDescription {
    public final String text;

    public SessionDescription(String text) {
        this.text = text;
    }
}
