// Stands for ExoPlayer's ChunkSource as the recovered dispatch code names it.
package chunks;

/**
 * Supplies the chunks of a chunked stream.
 */
public interface ChunkSource {

    /** Holds a chunk source for a task. */
    final class Holder {
        /**
         * The source a task reads from, set once; the constructor does not check it for null.
         */
        public final ChunkSource source;

        public Holder(ChunkSource source) {
            this.source = source;
        }
    }
}
