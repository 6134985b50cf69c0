/*
 * Holds per-track read state: a timestamp offset, a byte buffer, three times that start at the
 * same sentinel value, and flags for the first frame, the sync word and the end of reading, which
 * finish sets.
 */
package adts;

import extract.InputSource;
import util.ByteArrays;
import util.ParsableBytes;
import util.TimestampOffset;

public final class AdtsPayloadReader {
    public final TimestampOffset scratch = new TimestampOffset(0L);
    public final ParsableBytes bytes = new ParsableBytes();
    public final int trackId;
    public long lastSampleTimeUs = -9223372036854775807L;
    public long firstSampleTimeUs = -9223372036854775807L;
    public long durationUs = -9223372036854775807L;
    public boolean sawFirstFrame;
    public boolean sawSyncWord;
    public boolean finished;

    public AdtsPayloadReader(int i) {
        this.trackId = i;
    }

    // Stops reading: clears the buffer and rewinds the peek position.
    public final int finish(InputSource input) {
        bytes.reset(ByteArrays.EMPTY);
        finished = true;
        input.resetPeek();
        return 0;
    }

}
