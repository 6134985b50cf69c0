// Stands for ExoPlayer's SimpleDecoder as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package decoder;

/**
 * A decoder that decodes on its own thread: free output buffers wait in availableOutputBuffers,
 * guarded by lock.
 */
public class SimpleDecoder {
    public final Object lock = new Object();
    /**
     * The length is fixed at construction. availableOutputBufferCount is updated by callers;
     * nothing here changes it.
     */
    public final OutputBuffer[] availableOutputBuffers;
    public int availableOutputBufferCount;

    public SimpleDecoder(int outputBufferCount) {
        this.availableOutputBuffers = new OutputBuffer[outputBufferCount];
    }

    /** Wakes the decode loop when it can go on. Call while holding lock. */
    public void maybeNotifyDecodeLoop() {
        // Wakes one thread waiting on lock. Object.notify requires lock's monitor; called without
        // holding it, it throws IllegalMonitorStateException.
        lock.notify();
    }
}
