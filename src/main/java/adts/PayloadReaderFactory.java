// Stands for ExoPlayer's com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory, handing on to the served ExoPlayer 2.19.1.
package adts;

import com.google.android.exoplayer2.extractor.ts.DefaultTsPayloadReaderFactory;

/**
 * Chooses the reader for each elementary stream of a transport stream.
 */
public final class PayloadReaderFactory {
    /**
     * Public so TransportStreamExtractor can pass it straight to TsExtractor.
     */
    public final DefaultTsPayloadReaderFactory factory;

    public PayloadReaderFactory(int flags) {
        // flags go unchanged to DefaultTsPayloadReaderFactory, whose flag bits decide which stream
        // types get readers.
        this.factory = new DefaultTsPayloadReaderFactory(flags);
    }
}
