/*
 * Turns AC-3 bytes into one output sample per sync frame, using a small state machine that lasts
 * across consume calls. While frameBytesLeft is zero it scans for the two sync bytes and gathers
 * six header bytes. A valid header sends the format once, writes those six bytes and sets
 * frameBytesLeft to the rest of the frame. Body bytes then pass straight to output, and when a
 * frame ends its metadata is committed at timeUs, which then advances by one frame's duration.
 * output must be set before consume is called.
 */
package adts;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import audio.FrameSizes;
import util.ParsableBytes;

/**
 * Cuts an AC-3 elementary stream into sync frames: finds the 0x0B77 sync word, reads the frame
 * size and sample rate from the header, gives output the format once and then one sample per
 * frame, 1536 audio samples apart.
 */
public final class ElementaryStreamReader {

    private static final int HEADER_SIZE = 6;
    private static final int SAMPLES_PER_FRAME = 1536;

    public final String language;
    public String formatId;
    public TrackOutput output;

    private final byte[] header = new byte[HEADER_SIZE];
    /**
     * Header bytes gathered so far, from 0 to 5. The count is kept across consume calls, so a
     * header split between two buffers still parses.
     */
    private int headerBytes;
    private int frameSize;
    /**
     * Body bytes of the current frame still to be passed on. While this is nonzero the reader is
     * inside a frame and does not look for sync.
     */
    private int frameBytesLeft;
    private int sampleRate;
    private boolean formatSent;
    /**
     * Start time of the next frame to be committed. It stays C.TIME_UNSET until startPacket is
     * called.
     */
    private long timeUs = C.TIME_UNSET;

    public ElementaryStreamReader(String language) {
        this.language = language;
    }

    /** Starts a packet whose first frame plays at packetTimeUs. */
    public void startPacket(long packetTimeUs, int flags) {
        timeUs = packetTimeUs;
    }

    /** Forgets any partly read frame, as after a seek. */
    public void reset() {
        // formatSent, frameSize and timeUs are left alone, so the format is not sent again after a
        // reset.
        headerBytes = 0;
        frameBytesLeft = 0;
    }

    /** Reads every byte between data's position and limit. */
    public void consume(ParsableBytes data) {
        byte[] bytes = data.data;
        int position = data.getPosition();
        int limit = data.limit();
        while (position < limit) {
            if (frameBytesLeft > 0) {
                int length = Math.min(frameBytesLeft, limit - position);
                // A limit of position + length with the read position at position makes sampleData
                // take exactly this frame's bytes that are in this buffer.
                ParsableByteArray chunk = new ParsableByteArray(bytes, position + length);
                chunk.setPosition(position);
                output.sampleData(chunk, length);
                position += length;
                frameBytesLeft -= length;
                if (frameBytesLeft == 0) {
                    if (timeUs != C.TIME_UNSET) {
                        // The frame, header included, is the last frameSize bytes written, hence
                        // size frameSize and offset 0. Every AC-3 frame is a key frame. Frames
                        // that end before any startPacket are written without metadata.
                        output.sampleMetadata(timeUs, C.BUFFER_FLAG_KEY_FRAME, frameSize, 0, null);
                        // One frame lasts 1536 samples. At 48000 Hz that is 1000000 * 1536 / 48000
                        // = 32000 microseconds; at 44100 Hz integer division gives 34829.
                        timeUs += C.MICROS_PER_SECOND * SAMPLES_PER_FRAME / sampleRate;
                    }
                }
                continue;
            }
            // Collect a header, starting at the sync word.
            byte b = bytes[position++];
            // Outside a header, bytes are skipped until 0x0B, the first sync byte, appears.
            if (headerBytes == 0 && b != 0x0B) {
                continue;
            }
            if (headerBytes == 1 && b != 0x77) {
                // A second byte that breaks 0x0B 0x77 restarts the search, except that a repeated
                // 0x0B may itself begin the word: 0x0B 0x0B 0x77 still syncs on the second 0x0B.
                headerBytes = b == 0x0B ? 1 : 0;
                continue;
            }
            header[headerBytes++] = b;
            if (headerBytes < HEADER_SIZE) {
                continue;
            }
            // The header is used up here, so the next byte starts a fresh scan whether or not this
            // header turns out to be valid.
            headerBytes = 0;
            // Byte 4 holds a 2-bit sample-rate code in its top bits and a 6-bit frame-size code in
            // the low bits.
            int fscod = (header[4] & 0xC0) >> 6;
            frameSize = FrameSizes.frameSize(fscod, header[4] & 0x3F);
            sampleRate = FrameSizes.sampleRate(fscod);
            // A size with no room beyond the header, or an unknown rate, drops this header and
            // resumes scanning. This also keeps sampleRate nonzero for the duration division.
            if (frameSize <= HEADER_SIZE || sampleRate <= 0) {
                continue;
            }
            // The format comes from the first valid header only.
            if (!formatSent) {
                output.format(new Format.Builder()
                        .setId(formatId)
                        .setSampleMimeType(MimeTypes.AUDIO_AC3)
                        .setSampleRate(sampleRate)
                        .setChannelCount(2)
                        .setLanguage(language)
                        .build());
                formatSent = true;
            }
            ParsableByteArray headerData = new ParsableByteArray(header, HEADER_SIZE);
            // The six header bytes open the sample. The rest of the frame follows through the
            // frameBytesLeft branch, possibly over several consume calls.
            output.sampleData(headerData, HEADER_SIZE);
            frameBytesLeft = frameSize - HEADER_SIZE;
        }
        // Everything up to limit is marked as read, and any partial header or frame state stays in
        // this object.
        data.setPosition(limit);
    }
}
