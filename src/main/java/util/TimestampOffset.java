/*
 * Holds one ExoPlayer TimestampAdjuster built from the first sample timestamp. Callers use the
 * adjuster field directly for all adjustment.
 */
package util;

import com.google.android.exoplayer2.util.TimestampAdjuster;

/**
 * Stands for com.google.android.exoplayer2.util.TimestampAdjuster (which is final, so it is
 * wrapped).
 */
public final class TimestampOffset {
    /** The wrapped adjuster. */
    public final TimestampAdjuster adjuster;

    public TimestampOffset(long firstSampleTimestampUs) {
        adjuster = new TimestampAdjuster(firstSampleTimestampUs);
    }
}
