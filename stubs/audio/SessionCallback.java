package audio;

// Stand-in for androidx.media2's audio session id listener (androidx.media2 is not served by any
// registry).

/**
 * Told of the player's audio session id.
 */
public interface SessionCallback {
    void onAudioSessionId(int sessionId);
}
