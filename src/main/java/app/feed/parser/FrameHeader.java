/*
 * Reads fields from a fixed bit layout in data, starting headerLength bytes in. It skips 80 bits,
 * then reads a 20-bit rate, a 3-bit channel count and a 5-bit depth (both stored minus one), and a
 * 36-bit duration.
 */
package app.feed.parser;

import bits.BitReader;

public final class FrameHeader {

    public final int rate;
    public final int channels;
    public final int depth;
    public final long duration;

    public FrameHeader(byte[] data, int headerLength) {
        BitReader scratch = new BitReader(data, 1);
        scratch.setPosition(headerLength * 8);
        // Skip the leading fields that are not kept.
        scratch.readBits(16);
        scratch.readBits(16);
        scratch.readBits(24);
        scratch.readBits(24);
        rate = scratch.readBits(20);
        channels = scratch.readBits(3) + 1;
        depth = scratch.readBits(5) + 1;
        long durationHigh = ((long) (scratch.readBits(4) & 0xF)) << 32;
        // Masking into a long keeps a 32-bit value with its top bit set from sign-extending into
        // the high part.
        long durationLow = scratch.readBits(32) & 0xFFFFFFFFL;
        duration = durationHigh | durationLow;
    }

}
