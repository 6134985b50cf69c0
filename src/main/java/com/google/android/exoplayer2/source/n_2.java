// Stands for ExoPlayer's MediaSource.MediaSourceCaller as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.source;

/**
 * A media source as its callers see it.
 */
public interface n_2 {

    /** Told when a source's timeline changes. */
    interface a_2 {
    }
}
