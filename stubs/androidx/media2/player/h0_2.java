package androidx.media2.player;

// Stand-in for androidx.media2's ExoPlayerWrapper (androidx.media2 is not served by any registry),
// with the obfuscated fields its tasks use.

import android.os.Handler;

import audio.SessionCallback;
import engine.EnginePlayer;

/**
 * Wraps the engine for a media2 player: g the engine, h the handler for callbacks, i the session-id
 * callback, m the audio session id (0 for none), l whether audio attributes were set.
 */
public class h0_2 {
    public EnginePlayer g;
    public Handler h;
    public SessionCallback i;
    public boolean l;
    public int m;
}
