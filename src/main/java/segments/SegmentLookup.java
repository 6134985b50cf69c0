// Stands for ExoPlayer's DashSegmentIndex as the recovered code names it.
package segments;

import manifest.SegmentLocation;

/**
 * Finds the segments of a DASH representation.
 */
public interface SegmentLookup {

    /** Where segment index lies. */
    SegmentLocation locationAt(long index);

    /** When the next segment becomes available, -9223372036854775807 (unset) when not live. */
    long nextAvailableTime(long periodDurationUs, long nowUnixTimeUs);
}
