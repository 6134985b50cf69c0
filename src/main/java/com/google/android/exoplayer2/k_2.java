// Stands for ExoPlayer's ExoPlayerImplInternal as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

import playback.PlayerException;

/**
 * The player's playback thread side.
 */
public class k_2 {

    /** Delivers message to its target. */
    public void b(s_2 message) throws PlayerException {
        if (message == null) {
            throw new PlayerException("No message");
        }
    }
}
