package androidx.media2.player;

// Stand-in for androidx.media2's session-id notification task (androidx.media2 is not served by any
// registry).

import audio.SessionCallback;

/**
 * Tells callback of sessionId.
 */
public final class g0_2 implements Runnable {
    public final SessionCallback callback;
    public final int sessionId;

    public g0_2(SessionCallback callback, int sessionId) {
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        callback.onAudioSessionId(sessionId);
    }
}
