// Stands for Glide's com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool (Glide 4.12.0).
package pool;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * A pool of reusable arrays: get takes one of at least a size, put gives one back.
 */
public interface BufferPool extends ArrayPool {
}
