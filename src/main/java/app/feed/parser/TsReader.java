/*
 * Reads bytes in order from a shared array: seek sets the cursor, remaining counts what is left up
 * to limit, and each read moves position on.
 */
package app.feed.parser;

/**
 * A byte reader over one transport-stream buffer: data from position up to limit.
 */
public class TsReader {
    public byte[] data;
    public int position;
    public int limit;

    /**
     * position starts at 0; limit may sit below data.length so that trailing bytes are not
     * counted.
     */
    public TsReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Moves to the absolute position. */
    public void seek(int position) {
        this.position = position;
    }

    /** Bytes left before the limit. */
    public int remaining() {
        return limit - position;
    }

    /** The next byte as 0 to 255. */
    public int readUnsignedByte() {
        // The mask removes Java's sign, so byte -1 reads as 255.
        return data[position++] & 0xFF;
    }

    /** The next four bytes as a big-endian int. */
    public int readInt() {
        // Bytes 00 00 01 02 give 258; no read here checks limit, so callers test remaining()
        // first.
        return (data[position++] & 0xFF) << 24
                | (data[position++] & 0xFF) << 16
                | (data[position++] & 0xFF) << 8
                | (data[position++] & 0xFF);
    }
}
