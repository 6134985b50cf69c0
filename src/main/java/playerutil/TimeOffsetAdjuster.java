// Stands for ExoPlayer's com.google.android.exoplayer2.util.TimestampAdjuster, handing on to the served ExoPlayer 2.19.1.
package playerutil;

import com.google.android.exoplayer2.util.TimestampAdjuster;

/**
 * Adjusts stream timestamps so the first one maps to the given offset.
 */
public final class TimeOffsetAdjuster {
    /**
     * The wrapped adjuster; callers reach its methods through this field.
     */
    public final TimestampAdjuster adjuster;

    /**
     * The argument goes to TimestampAdjuster unchanged, in microseconds, as the first sample's
     * adjusted timestamp.
     */
    public TimeOffsetAdjuster(long firstSampleTimestampUs) {
        this.adjuster = new TimestampAdjuster(firstSampleTimestampUs);
    }
}
