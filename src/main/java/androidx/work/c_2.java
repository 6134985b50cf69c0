// Stands for androidx.work.Data (work 2.7.1), which is final: it wraps the real data; e is toByteArrayInternal.
package androidx.work;

import java.util.Map;

/**
 * The key-value input handed to a worker.
 */
public class c_2 {

    /** The real data. */
    public final Data data;

    /** Copies the values of the map; a value of an unsupported type throws IllegalArgumentException. */
    public c_2(Map<String, ?> values) {
        this.data = new Data(values);
    }

    /**
     * Serialises the data, which checks it fits WorkManager's size limit: an oversized one throws
     * IllegalStateException.
     */
    public static byte[] e(c_2 data) {
        // The limit is Data.MAX_DATA_BYTES, 10 KB. A null argument throws NullPointerException at
        // data.data before any serialising.
        return Data.toByteArrayInternal(data.data);
    }
}
