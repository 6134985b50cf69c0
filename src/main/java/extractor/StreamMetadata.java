// Stands for ExoPlayer's FlacStreamMetadata as the recovered dispatch code names it.
package extractor;

/**
 * A FLAC stream's metadata: its sample rate.
 */
public final class StreamMetadata {
    /**
     * Samples per second. It scales microseconds to sample numbers in sampleAt.
     */
    public final int sampleRate;

    public StreamMetadata(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** The number of the sample played at timeUs. */
    public long sampleAt(long timeUs) {
        // Multiplying before dividing keeps the precision; for example, 1,500,000 µs at 44100 Hz
        // gives 1500000 * 44100 / 1000000 = 66150.
        return timeUs * sampleRate / 1000000L;
    }
}
