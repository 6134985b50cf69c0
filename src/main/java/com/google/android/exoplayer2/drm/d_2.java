// Stands for ExoPlayer's DrmSession as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.drm;

/**
 * A DRM session.
 */
public interface d_2 {

    /** Releases the session, telling dispatcher's listeners when it is not null. */
    void d(e_2.a_2 dispatcher);
}
