// Stands for ExoPlayer's ExoPlayerImpl as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2;

/**
 * A player with its analytics collector c.
 */
public class p_2 {
    public analytics.Scheduler c;
}
