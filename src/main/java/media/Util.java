// Stands for ExoPlayer's com.google.android.exoplayer2.util.Util, handing on to the served ExoPlayer 2.19.1.
package media;

/**
 * Media time helpers.
 */
public final class Util {

    private Util() {
    }

    /** Milliseconds to microseconds; the unset time stays unset. */
    public static long toMicros(long timeMs) {
        // Multiplies by 1000, e.g. 2500 ms gives 2500000 us, while C.TIME_UNSET and the
        // end-of-source value pass through unchanged.
        return com.google.android.exoplayer2.util.Util.msToUs(timeMs);
    }
}
