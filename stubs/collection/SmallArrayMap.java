package collection;

import androidx.collection.ArrayMap;

/**
 * Stands for androidx.collection.ArrayMap (the SDK's small map for up to 256 entries).
 */
public class SmallArrayMap<K, V> extends ArrayMap<K, V> {

    public SmallArrayMap(int capacity) {
        super(capacity);
    }
}
