// Stands for ExoPlayer's HlsSampleStreamWrapper as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.source.hls;

/**
 * Loads the samples of one HLS variant. T is set once released; D() finishes preparing.
 */
public class d_2 {
    /** The track types that map to one sample queue each: audio, video and metadata. */
    public static final java.util.Set<Integer> p0 = java.util.Collections.unmodifiableSet(
            new java.util.HashSet<>(java.util.Arrays.asList(1, 2, 5)));

    /**
     * Once true, D() no longer marks the wrapper prepared.
     */
    public boolean T;
    /**
     * Only D() sets this, and nothing in this class clears it.
     */
    public boolean prepared;

    /** Finishes preparing unless released. */
    public void D() {
        // A wrapper released before it is ready stays unprepared, so a late call to D() has no
        // effect.
        if (!T) {
            prepared = true;
        }
    }

    /** Told when a wrapper is prepared or needs its playlist refreshed. */
    public interface b_2 {
    }
}
