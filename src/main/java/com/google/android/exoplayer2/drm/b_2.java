// Stands for ExoPlayer's DefaultDrmSessionManager as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.drm;

import android.os.Looper;

import com.google.android.exoplayer2.Format;

import java.util.Set;

/**
 * Hands out DRM sessions; sessions acquired ahead of use are held as references in n.
 */
public class b_2 {
    /** Number of prepare calls not yet released. */
    public int p;
    /** The playback looper, once known. */
    public Looper t;
    /** Sessions acquired ahead of use. */
    public final Set<e_2> n = new java.util.HashSet<>();

    /**
     * Acquires a session for format on looper; null when format needs none.
     */
    public d_2 f(Looper looper, com.google.android.exoplayer2.drm.e_2.a_2 dispatcher, Format format, boolean shouldReleasePreacquiredSessionsBeforeRetrying) {
        return null;
    }

    /** A session acquired ahead of use (t), for dispatcher s; u once released. */
    public static final class e_2 {
        /**
         * The owning manager, passed to the constructor.
         */
        public final b_2 this$0;
        /**
         * The event dispatcher this reference was made for, fixed at construction.
         */
        public final com.google.android.exoplayer2.drm.e_2.a_2 s;
        /**
         * The acquired session; it starts null.
         */
        public d_2 t;
        /**
         * Starts false.
         */
        public boolean u;

        public e_2(b_2 manager, com.google.android.exoplayer2.drm.e_2.a_2 dispatcher) {
            this.this$0 = manager;
            this.s = dispatcher;
        }
    }
}
