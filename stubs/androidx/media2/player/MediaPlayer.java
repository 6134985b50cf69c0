package androidx.media2.player;

// Stand-in for androidx.media2's MediaPlayer (androidx.media2 is not served by any registry).

import androidx.media2.common.SessionPlayer;

/**
 * The media2 player.
 */
public class MediaPlayer extends SessionPlayer {

    /** Calls one callback of the player's callbacks. */
    public interface j0_2 {
        void i(SessionPlayer.a_2 callback);
    }

    /** Has the notifier call each registered session-player callback; the stand-in has none. */
    public void notifySessionPlayerCallback(j0_2 notifier) {
    }
}
