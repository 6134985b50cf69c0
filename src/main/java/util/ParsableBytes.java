/*
 * Wraps ExoPlayer's ParsableByteArray, forwarding position, limit and big-endian reads to it. A
 * public data field points at the same backing array. data is taken from the wrapped array at
 * construction and replaced in reset, the only method here that swaps the array, so bytes written
 * into data are what later reads see.
 */
package util;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Stands for com.google.android.exoplayer2.util.ParsableByteArray; data is the wrapped array.
 */
public final class ParsableBytes {
    private final ParsableByteArray array;
    /** The backing array (ParsableByteArray.getData()). */
    public byte[] data;

    public ParsableBytes() {
        array = new ParsableByteArray();
        // The no-argument array is empty, so data has length 0 until reset.
        data = array.getData();
    }

    public ParsableBytes(int limit) {
        // The array holds limit zero bytes, and its limit is set to that size.
        array = new ParsableByteArray(limit);
        data = array.getData();
    }

    /** Same as ParsableByteArray.reset(data). */
    public void reset(byte[] data) {
        array.reset(data);
        this.data = data;
    }

    public void setPosition(int position) {
        array.setPosition(position);
    }

    public void setLimit(int limit) {
        array.setLimit(limit);
    }

    /** Same as ParsableByteArray.getPosition(). */
    public int getPosition() {
        return array.getPosition();
    }

    /** Same as ParsableByteArray.limit(). */
    public int limit() {
        return array.limit();
    }

    public void skipBytes(int bytes) {
        array.skipBytes(bytes);
    }

    public int readInt24() {
        return array.readInt24();
    }

    public int readSyncSafeInt() {
        // Reads four bytes and keeps seven bits of each: 00 00 02 01 gives 2 × 128 + 1 = 257.
        return array.readSynchSafeInt();
    }

    public int readUnsignedShort() {
        return array.readUnsignedShort();
    }
}
