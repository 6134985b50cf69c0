// Stands for ExoPlayer's com.google.android.exoplayer2.util.ParsableBitArray, handing on to the served ExoPlayer 2.19.1.
package bits;

import com.google.android.exoplayer2.util.ParsableBitArray;

/**
 * Reads bit fields from a byte array, most significant bit first.
 */
public final class BitReader {
    private final ParsableBitArray bits;

    /** Reads data; the second argument is kept for the callers' signature and not used. */
    public BitReader(byte[] data, int unused) {
        // Reading starts at bit 0 of data.
        this.bits = new ParsableBitArray(data);
    }

    /** Moves to bit position. */
    public void setPosition(int position) {
        // position counts bits from the start of data, so byte n starts at bit 8n.
        bits.setPosition(position);
    }

    /** Reads the next numBits bits (at most 32) as an int. */
    public int readBits(int numBits) {
        // Each call continues where the last one stopped: on the byte 0xA5, readBits(4) twice
        // gives 0xA and then 0x5.
        return bits.readBits(numBits);
    }
}
