// Stands for androidx.work.WorkInfo (work 2.7.1), which is final: it wraps the real info; b is its state.
package androidx.work;

/**
 * What is known of one work: its state, and the real info.
 */
public class g_2 {

    /** The real info. */
    public final WorkInfo info;
    /** The work's state. */
    public final a_2 b;

    public g_2(WorkInfo info) {
        this.info = info;
        // Maps the real state to a_2 by constant name, so both enums must keep the same names; a
        // name missing from a_2 makes valueOf throw IllegalArgumentException.
        this.b = a_2.valueOf(info.getState().name());
    }

    /** The work's state as WorkInfo gives it: getState. */
    public WorkInfo.State getState() {
        // Reads the wrapped info on every call, while b holds the same state converted once at
        // construction.
        return info.getState();
    }

    /** Stands for WorkInfo.State; b() is isFinished. */
    public enum a_2 {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

        /** True once the work succeeded, failed or was cancelled. */
        public boolean b() {
            // ENQUEUED, RUNNING and BLOCKED give false, since such work may still run.
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }
}
