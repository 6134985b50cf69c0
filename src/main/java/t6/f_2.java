// Stands for ExoPlayer's AsynchronousMediaCodecCallback (exoplayer 2.19.1, package-private there)
// as the app's dispatcher drives its flush: a its lock, l shut down, k pending flushes.
package t6;

/**
 * Flush bookkeeping of an asynchronous codec callback. c records an error for the codec's next
 * call; a clears what was buffered before the flush.
 */
public class f_2 {
    /** Guards the fields below. */
    public final Object a = new Object();
    /** Set once the callback is shut down; later flushes do nothing. */
    public boolean l;
    /** Flushes requested and not yet done. */
    public long k;
    /** The error the codec reports on its next call, or null. */
    public IllegalStateException internalException;

    /** Records the error for the codec's next call. */
    public void c(IllegalStateException e) {
        // Writing under a means code that reads internalException while holding the same lock sees
        // the latest error, and the store cannot fall in the middle of a flush that holds a.
        synchronized (a) {
            // A second call before the error is read replaces the first. Passing null leaves no
            // error to report.
            internalException = e;
        }
    }

    /** Drops the buffered input and output indices; the stand-in buffers none. */
    public void a() {
    }
}
