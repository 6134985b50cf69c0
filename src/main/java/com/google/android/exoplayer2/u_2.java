// Stands for ExoPlayer's com.google.android.exoplayer2.ExoPlayer (the player instance), handing on to the served ExoPlayer 2.19.1.
package com.google.android.exoplayer2;

/**
 * The app's handle on one ExoPlayer: the callers' {@code y} is setPlayWhenReady for a boolean and
 * removeListener for a listener; {@link #a} is the player itself.
 */
public final class u_2 {
    /**
     * The wrapped player. Every call hands straight on to it, and this class keeps no state of its
     * own.
     */
    public final ExoPlayer a;

    public u_2(ExoPlayer player) {
        this.a = player;
    }

    /** Starts or pauses playback once the player is ready. */
    public void y(boolean playWhenReady) {
        // Playback starts only when the player is also ready; passing false pauses it.
        a.setPlayWhenReady(playWhenReady);
    }

    /** Stops delivering player events to listener. */
    public void y(Player.Listener listener) {
        // Hands the listener straight to ExoPlayer's removeListener.
        a.removeListener(listener);
    }
}
