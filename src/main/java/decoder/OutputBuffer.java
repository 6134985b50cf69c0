// Stands for ExoPlayer's DecoderOutputBuffer as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package decoder;

/**
 * A buffer a decoder fills with output; its owner takes it back for reuse.
 */
public class OutputBuffer {
    /**
     * clear() resets this to 0, so a reused buffer carries no flags from its last use.
     */
    public int flags;

    /** Empties the buffer for reuse. */
    public void clear() {
        flags = 0;
    }

    /**
     * Takes released buffers back. The recovered code names the one method both
     * releaseOutputBuffer and h: an owner overrides either, and each calls the other.
     */
    public interface Owner {
        /**
         * An Owner must override at least one of this pair; each default only calls the other.
         */
        default void releaseOutputBuffer(OutputBuffer buffer) {
            h(buffer);
        }

        /**
         * Another name for releaseOutputBuffer; overriding it gives both names the owner's
         * behaviour.
         */
        default void h(OutputBuffer buffer) {
            releaseOutputBuffer(buffer);
        }
    }
}
