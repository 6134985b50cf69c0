// Stands for ExoPlayer's PlaybackInfo as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

/**
 * What the player is doing at one moment; B is whether it is loading.
 */
public final class i_2 {
    /**
     * Fixed at construction, so a change in loading needs a new instance.
     */
    public final boolean B;

    public i_2(boolean isLoading) {
        this.B = isLoading;
    }
}
