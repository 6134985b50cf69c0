// Stands for ExoPlayer's SequenceableLoader (the version without isLoading).
package app.data.query;

/**
 * Stands for ExoPlayer's SequenceableLoader (the version without isLoading): a loader that loads
 * in steps. a is getNextLoadPositionUs, b continueLoading, e getBufferedPositionUs and f
 * reevaluateBuffer.
 */
public interface f0_2 {

    /** The position of the next load, or Long.MIN_VALUE when loading has ended. */
    long a();

    /** Tries to load more at the given playback position; true when loading went on. */
    boolean b(long positionUs);

    /** The buffered position, or Long.MIN_VALUE when the end is buffered. */
    long e();

    /** Lets the loader drop buffered media it no longer needs at this position. */
    void f(long positionUs);
}
