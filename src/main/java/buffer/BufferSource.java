// Stands for okio's okio.Source as the recovered HTTP/2 code names it.
package buffer;

/**
 * A supplier of bytes that a frame reader consumes.
 */
public interface BufferSource {
}
