// Stands for ExoPlayer's DefaultDrmSession as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.drm;

/**
 * A DRM session as its owner releases it.
 */
public class a_2 {
    /** Number of holders of the session. */
    public int referenceCount;

    /** Releases one reference, telling dispatcher's listeners when it is not null. */
    public void d(e_2.a_2 dispatcher) {
        // A release at 0 leaves the count at 0, so extra releases can't make it negative.
        if (referenceCount > 0) {
            referenceCount--;
        }
    }
}
