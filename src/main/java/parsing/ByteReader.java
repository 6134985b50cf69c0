// Stands for ExoPlayer's com.google.android.exoplayer2.util.ParsableByteArray, handing on to the served ExoPlayer 2.19.1.
package parsing;

import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Reads big-endian numbers from data, which callers may fill directly.
 */
public final class ByteReader {
    /**
     * Fixed size; the same array backs the ParsableByteArray, so bytes written here are what the
     * read methods see.
     */
    public final byte[] data;
    private final ParsableByteArray bytes;

    /**
     * The reader starts at position 0, and its limit is the whole array.
     */
    public ByteReader(int size) {
        this.data = new byte[size];
        this.bytes = new ParsableByteArray(data);
    }

    public void setPosition(int position) {
        bytes.setPosition(position);
    }

    public int readInt() {
        return bytes.readInt();
    }

    /**
     * Reads four bytes as a big-endian value from 0 to 4294967295 and moves the position on by
     * four.
     */
    public long readUnsignedInt() {
        return bytes.readUnsignedInt();
    }
}
