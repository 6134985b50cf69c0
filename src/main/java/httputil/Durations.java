// Stands for okhttp3.internal.Util's checkDuration: a timeout in milliseconds.
package httputil;

import java.util.concurrent.TimeUnit;

/**
 * Timeout checks.
 */
public final class Durations {

    private Durations() {
    }

    /**
     * The duration in milliseconds. Throws IllegalArgumentException when it is negative, too
     * large for an int, or under a millisecond but not zero.
     */
    public static int checkDuration(String name, long duration, TimeUnit unit) {
        // Checked before conversion, because toMillis of a negative duration is also negative and
        // would pass both later checks.
        if (duration < 0L) {
            throw new IllegalArgumentException(name + " < 0");
        }
        // toMillis truncates, e.g. 500 MICROSECONDS gives 0, and it saturates at Long.MAX_VALUE
        // instead of overflowing.
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        // A positive duration that truncated to 0 would read as no timeout, so it is refused; a
        // duration of exactly 0 is allowed and returns 0.
        if (millis == 0L && duration > 0L) {
            throw new IllegalArgumentException(name + " too small.");
        }
        return (int) millis;
    }
}
