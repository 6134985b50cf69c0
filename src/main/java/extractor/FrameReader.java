// Stands for ExoPlayer's FlacExtractor frame reader as the recovered dispatch code names it.
package extractor;

/**
 * Reads FLAC frames.
 */
public final class FrameReader {
}
