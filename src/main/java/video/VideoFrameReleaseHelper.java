// Stands for ExoPlayer's VideoFrameReleaseHelper as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package video;

/**
 * Times video frame releases to the display's vsync: vsyncDurationNs is the refresh interval and
 * vsyncOffsetNs the point in it to release at; both -9223372036854775807 (unset) when unknown.
 */
public final class VideoFrameReleaseHelper {
    /**
     * The sentinel is Long.MIN_VALUE + 1. Check for it before using the value, because subtracting
     * from it, or adding a negative number to it, overflows.
     */
    public long vsyncDurationNs = -9223372036854775807L;
    /**
     * This value is set independently of vsyncDurationNs, so code that uses both must check each
     * one for the sentinel.
     */
    public long vsyncOffsetNs = -9223372036854775807L;

    /** Watches the default display. */
    public static final class DisplayHelper {

        /** Told when the default display changes; display is null when unknown. */
        public interface Listener {
            void onDefaultDisplayChanged(android.view.Display display);
        }
    }
}
