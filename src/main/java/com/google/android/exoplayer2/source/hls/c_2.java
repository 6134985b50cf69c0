// Stands for ExoPlayer's HlsMediaPeriod as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.source.hls;

/**
 * An HLS period, told by its sample stream wrappers.
 */
public class c_2 implements d_2.b_2 {
    /**
     * Counts the wrappers still expected to report prepared; t() counts it down by one per report.
     */
    public int pendingPrepareCount;

    /** One wrapper finished preparing. */
    public void t() {
        // The count never goes below zero: calls to t() after it reaches 0 change nothing.
        if (pendingPrepareCount > 0) {
            pendingPrepareCount--;
        }
    }
}
