package app.media;

/**
 * Counts of a decoder's work, handed to event listeners. Writers update it under its own lock, so
 * a reader that enters and leaves that lock sees the latest counts.
 */
public final class MediaChunk {
}
