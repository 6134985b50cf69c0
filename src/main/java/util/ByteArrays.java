/*
 * Exposes ExoPlayer's shared empty byte array as a constant, so all callers share one zero-length
 * array.
 */
package util;

import com.google.android.exoplayer2.util.Util;

/**
 * Stands for com.google.android.exoplayer2.util.Util's empty byte array.
 */
public final class ByteArrays {

    /** Same as Util.EMPTY_BYTE_ARRAY. */
    public static final byte[] EMPTY = Util.EMPTY_BYTE_ARRAY;

    private ByteArrays() {
    }
}
