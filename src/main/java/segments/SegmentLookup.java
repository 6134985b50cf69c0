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

    /** The start time of segment index, in microseconds. */
    long startTime(long index);

    /** The duration of segment index, in microseconds. */
    long duration(long index, long periodDurationUs);

    /** The index of the segment holding timeUs. */
    long indexAt(long timeUs, long periodDurationUs);

    /** The first segment that is available now. */
    long firstAvailableIndex(long periodDurationUs, long nowUnixTimeUs);

    /** True when the segments are listed explicitly rather than by a template. */
    boolean isFixed();

    /** The index of the first segment. */
    long firstIndex();

    /** The number of segments, or -1 when unbounded. */
    long count(long periodDurationUs);

    /** The number of segments available now. */
    long availableCount(long periodDurationUs, long nowUnixTimeUs);
}
