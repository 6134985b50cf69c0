/*
 * Detects and reads a byte stream whose frames begin with a fixed two-byte sync value, possibly
 * after leading tags, and passes raw chunks to an ElementaryStreamReader. init must run first so
 * the reader has its format id and output track. Each read copies up to 2786 bytes into the shared
 * buffer and hands them to the reader. A packet is opened only on the first read after
 * construction or seek. sniff only peeks at the input.
 */
package adts;

import audio.FrameSizes;
import extract.InputSource;
import extract.SeekInfo;
import extract.StreamExtractor;
import extract.TrackSink;
import seeking.SeekPosition;
import support.FactoryHolder;
import text.TextBuilder;
import util.ParsableBytes;

import java.io.IOException;

public final class AdtsExtractor implements StreamExtractor {

    static {
        FactoryHolder factory = FactoryHolder.INSTANCE;
    }

    public final ElementaryStreamReader reader = new ElementaryStreamReader(null);
    public final ParsableBytes buffer = new ParsableBytes(2786);
    public boolean started;

    @Override
    public final void release() {
    }

    @Override
    public final int read(InputSource input, SeekPosition seekPosition) throws IOException {
        // The read length equals the buffer's capacity, so a full read cannot overrun it; -1 means
        // the input is exhausted and is returned unchanged.
        int read = input.read(buffer.data, 0, 2786);
        if (read == -1)
            return -1;
        buffer.setPosition(0);
        buffer.setLimit(read);
        // started keeps later reads inside one packet; seek clears it so the next read opens a new
        // one.
        if (!started) {
            reader.startPacket(0L, 4);
            started = true;
        }
        reader.consume(buffer);
        return 0;
    }


    @Override
    public final void init(TrackSink output) {
        ElementaryStreamReader streamReader = reader;
        streamReader.formatId = TextBuilder.build("".length() + 11, "", 0);
        streamReader.output = output.track(0, 1);
        output.endTracks();
        output.setSeekInfo(new SeekInfo.Unseekable(-9223372036854775807L, 0L));
    }

    @Override
    public final boolean sniff(InputSource input) throws IOException {
        for (; ; ) {
            ParsableBytes header = new ParsableBytes(10);
            int startPosition = 0;
            // Skip any tags in front of the first frame.
            while (true) {
                input.peekFully(header.data, 0, 10);
                header.setPosition(0);
                if (header.readInt24() != 4801587)
                    break;
                header.skipBytes(3);
                int tagSize = header.readSyncSafeInt();
                // The size read here excludes the 10 header bytes already peeked, so only tagSize
                // more is skipped, while the frame search start moves by both: a size of 100 moves
                // it 110 bytes forward.
                startPosition += tagSize + 10;
                input.advancePeek(tagSize);
            }
            input.resetPeek();
            input.advancePeek(startPosition);
            int frameCount = 0;
            int position = startPosition;
            // Four frames in a row must start with the sync word within 8192 bytes of the start.
            while (true) {
                input.peekFully(header.data, 0, 6);
                header.setPosition(0);
                if (header.readUnsignedShort() != 2935) {

                    input.resetPeek();
                    // On a miss the scan moves one byte past the last candidate and clears the run
                    // count, and gives up once it is 8192 bytes past the start; resetPeek makes
                    // advancePeek(position) an absolute offset.
                    if (++position - startPosition >= 8192)
                        return false;
                    input.advancePeek(position);
                    frameCount = 0;
                } else {
                    if (++frameCount >= 4)
                        return true;

                    byte[] data = header.data;

                    // When the top five bits of byte 5 exceed 10, the size is an 11-bit field from
                    // bytes 2 and 3 counted in 2-byte units, so bytes 0x01 and 0x7F give (383+1)*2
                    // = 768; otherwise FrameSizes maps the top two and low six bits of byte 4.
                    int frameSize = data.length < 6 ? -1
                            : (data[5] & 248) >> 3 > 10 ? (((data[2] & 7) << 8 | data[3] & 255) + 1) * 2
                            : FrameSizes.frameSize((data[4] & 192) >> 6, data[4] & 63);
                    if (frameSize == -1)
                        return false;
                    input.advancePeek(frameSize - 6);
                }
            }
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        started = false;
        reader.reset();
    }
}
