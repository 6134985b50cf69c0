package streaming;

// Stand-in for ExoPlayer's SessionDescriptionParser (exoplayer-rtsp, not served by any registry).

/**
 * Reads an SDP session description.
 */
public final class SessionDescriptionParser {

    private SessionDescriptionParser() {
    }

    /** The description held in text. */
    public static SessionDescription parse(String text) {
        // No SDP lines are parsed or checked, unlike ExoPlayer, which throws ParserException on
        // malformed input.
        return new SessionDescription(text);
    }
}
