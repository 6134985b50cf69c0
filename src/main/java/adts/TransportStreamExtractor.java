// Stands for ExoPlayer's com.google.android.exoplayer2.extractor.ts.TsExtractor, handing on to the served ExoPlayer 2.19.1.
package adts;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.io.IOException;

import extractor.MediaExtractor;
import playerutil.TimeOffsetAdjuster;

/**
 * Extracts an MPEG transport stream: mode 0 multi-program, 1 single program, 2 HLS.
 */
public final class TransportStreamExtractor implements MediaExtractor {
    /**
     * One TsExtractor per instance; every call below hands on to it unchanged.
     */
    private final Extractor extractor;

    public TransportStreamExtractor(int mode, TimeOffsetAdjuster adjuster, PayloadReaderFactory readers, int bufferSize) {
        // Unwraps the two helper objects, so a null adjuster or readers throws
        // NullPointerException here at construction. bufferSize sizes TsExtractor's read buffer.
        this.extractor = new TsExtractor(mode, adjuster.adjuster, readers.factory, bufferSize);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // The input's read position may move while sniffing; callers reset it before reading, as
        // ExoPlayer's extractor contract expects.
        return extractor.sniff(input);
    }

    @Override
    public void init(ExtractorOutput output) {
        extractor.init(output);
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        // RESULT_SEEK means seekPosition now holds the byte offset to continue from.
        return extractor.read(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        // Clears per-stream parsing state so reading can restart at the new position.
        extractor.seek(position, timeUs);
    }

    @Override
    public void release() {
        extractor.release();
    }
}
