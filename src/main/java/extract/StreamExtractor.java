/*
 * Because sniff only peeks, a caller can try it on several extractors and reset the peek between
 * tries. The matching extractor then gets init once and is read repeatedly, following seekPosition
 * whenever read returns 1, until read returns -1.
 */
package extract;

import java.io.IOException;

import seeking.SeekPosition;

/**
 * Turns the bytes of one container format into samples on a {@link TrackSink}.
 */
public interface StreamExtractor {

    /** Creates the tracks on output; called once before the first read. */
    void init(TrackSink output);

    /** True when input starts like this format; peeks only. */
    boolean sniff(InputSource input) throws IOException;

    /**
     * Reads some of input: 0 to go on reading, -1 at the end, 1 when seekPosition holds the
     * position to read from next.
     */
    int read(InputSource input, SeekPosition seekPosition) throws IOException;

    /** Prepares to read again from position, for the media time timeUs. */
    void seek(long position, long timeUs);

    void release();
}
