// Stands for the state of androidx.room.InvalidationTracker (room 2.6.1) that its auto-close reset clears.
package p2;

/**
 * The state of Room's InvalidationTracker that its auto-close callback resets: whether the
 * tracker is initialized, and the tracked tables' trigger flags with their needs-sync mark. The
 * fields are guarded by this object and by the lock respectively.
 */
public final class BufferHolder {
    /** True while the tracker is initialized on an open database. */
    public boolean ready;
    /**
     * Created once with the holder; the length of its flags array fixes how many tables are
     * tracked, with index i standing for table i.
     */
    public final Lock lock;

    /**
     * tableCount sets the size of the flag array; every flag and dirty start false, as for a
     * tracker with no triggers installed.
     */
    public BufferHolder(int tableCount) {
        this.lock = new Lock(tableCount);
    }

    /** Stands for the tracker's ObservedTableTracker: per-table trigger states. */
    public static final class Lock {
        /** Whether each table's triggers are installed. */
        public final boolean[] flags;
        /** Set when the triggers must be synced again. */
        public boolean dirty;

        /**
         * Java zero-fills the array, so every table begins with no triggers; a negative tableCount
         * throws NegativeArraySizeException.
         */
        public Lock(int tableCount) {
            this.flags = new boolean[tableCount];
        }
    }
}
