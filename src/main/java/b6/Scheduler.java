/*
 * Holds a Queue of pending work so that whoever has the scheduler can flush it; it adds no
 * behaviour of its own.
 */
package b6;

/**
 * A scheduler holding a queue of pending work. p2.DispatchTask (action 2) flushes the queue on the
 * thread it runs on; nothing in the app creates one.
 */
public class Scheduler {

    /** The pending work. */
    public interface Queue {
        /** Runs or hands on everything queued so far. */
        void flush();
    }

    public final Queue queue;

    public Scheduler(Queue queue) {
        this.queue = queue;
    }
}
