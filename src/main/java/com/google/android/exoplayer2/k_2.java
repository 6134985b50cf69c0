// Stands for ExoPlayer's ExoPlayerImplInternal as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

import playback.PlayerException;

/**
 * The player's playback thread side.
 */
public class k_2 {

    /**
     * What the playback thread reports to the player: the new playback info b, c operations it
     * acknowledged, a position discontinuity d with reason e, a play-when-ready change f with
     * reason g.
     */
    public static final class PlaybackInfoUpdate {
        /**
         * Replaced by each update.
         */
        public a6.z_2 b;
        /**
         * Count of acknowledged operations in this update.
         */
        public int c;
        public boolean d;
        public int e;
        public boolean f;
        public int g;
    }

    /** Delivers message to its target. */
    public void b(s_2 message) throws PlayerException {
        // A null message is rejected with the checked PlayerException, which callers must declare
        // or catch.
        if (message == null) {
            throw new PlayerException("No message");
        }
    }
}
