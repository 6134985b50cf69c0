// Stands for ExoPlayer's MediaSource as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.source;

/**
 * A media source.
 */
public interface j_2 {

    /** Identifies one media period of a source (the period's uid and window sequence number). */
    final class a_2 {
        /**
         * Both fields are final and set only by the constructor, so an id never changes once made.
         */
        public final Object periodUid;
        public final long windowSequenceNumber;

        /**
         * Neither argument is checked: a null uid or any sequence number is stored as given.
         */
        public a_2(Object periodUid, long windowSequenceNumber) {
            this.periodUid = periodUid;
            this.windowSequenceNumber = windowSequenceNumber;
        }
    }
}
