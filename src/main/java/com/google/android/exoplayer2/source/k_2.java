// Stands for ExoPlayer's MediaSourceEventListener as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.source;

import media.LoadInfo;

/**
 * Told of a media source's loads.
 */
public interface k_2 {

    /** A load of the period periodId in window windowIndex started. */
    void Q(int windowIndex, j_2.a_2 periodId, LoadInfo loadInfo);

    /** Sends the load events of one media period (a: window index, b: period id). */
    class a_2 {
        /**
         * Fixed at construction; every event this instance describes carries the same window index
         * and period id.
         */
        public final int a;
        public final j_2.a_2 b;

        /**
         * Neither argument is checked: periodId may be null, and windowIndex is not range-checked.
         */
        public a_2(int windowIndex, j_2.a_2 periodId) {
            this.a = windowIndex;
            this.b = periodId;
        }
    }
}
