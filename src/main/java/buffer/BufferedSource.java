// Stands for okio's okio.BufferedSource as the recovered HTTP/2 code names it.
package buffer;

/**
 * A source with a buffer in front, so bytes can be skipped.
 */
public interface BufferedSource extends BufferSource {

    /** Reads and discards byteCount bytes. */
    void skip(long byteCount);
}
