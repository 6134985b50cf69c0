// Stands for ExoPlayer's MediaPeriod as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.source;

/**
 * One period of a media source.
 */
public interface s_2 {

    /** Told when a period is prepared. */
    interface a_2 {
        /**
         * source.o_2.z() calls this with the period that just finished preparing, at most once per
         * period.
         */
        void d(s_2 period);
    }
}
