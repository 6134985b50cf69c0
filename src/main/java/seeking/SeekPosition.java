/*
 * A mutable holder that an extractor writes its next byte offset into.
 */
package seeking;

/**
 * The byte position an extractor asks to read from next.
 */
public final class SeekPosition {
    public long position;
}
