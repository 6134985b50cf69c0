package extract;

import java.io.IOException;

/**
 * The bytes an extractor reads: plain reads move the read position, peeks look ahead of it
 * without moving it.
 */
public interface InputSource {

    /** Reads up to length bytes into target at offset; -1 at the end of the input. */
    int read(byte[] target, int offset, int length) throws IOException;

    /** Peeks exactly length bytes into target at offset. */
    void peekFully(byte[] target, int offset, int length) throws IOException;

    /** Moves the peek position length bytes on. */
    void advancePeek(int length) throws IOException;

    /** Moves the peek position back to the read position. */
    void resetPeek();
}
