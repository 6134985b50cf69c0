// Stands for ExoPlayer's BinarySearchSeeker as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package extractor;

/**
 * Seeks by binary search over the stream.
 */
public final class BinarySeeker {

    /** Turns a time in microseconds into the stream's own time unit. */
    public interface TimeConverter {
        /**
         * The binary search uses this to turn the target time into the value it compares stream
         * positions against.
         */
        long b(long timeUs);
    }
}
