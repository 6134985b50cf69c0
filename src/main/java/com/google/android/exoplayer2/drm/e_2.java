// Stands for ExoPlayer's DrmSessionEventListener as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.source.j_2;

/**
 * Told of DRM session events of the media period periodId in window windowIndex.
 */
public interface e_2 {

    void W(int windowIndex, j_2.a_2 periodId);

    void k0(int windowIndex, j_2.a_2 periodId);

    void g0(int windowIndex, j_2.a_2 periodId);

    void L(int windowIndex, j_2.a_2 periodId);

    /** A DRM session manager error. */
    void o(int windowIndex, j_2.a_2 periodId, Exception error);

    /** Sends the DRM events of one media period (a: window index, b: period id) to listeners. */
    class a_2 {
        /**
         * Fixed at construction and passed unchanged to every listener.
         */
        public final int a;
        public final j_2.a_2 b;
        /**
         * A CopyOnWriteArrayList, so listeners can be added or removed while e() iterates; each
         * loop sees the list as it was when the loop began.
         */
        public final java.util.List<e_2> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

        public a_2(int windowIndex, j_2.a_2 periodId) {
            this.a = windowIndex;
            this.b = periodId;
        }

        /** Tells every listener of a DRM session manager error. */
        public void e(Exception error) {
            // Each listener gets the same window index a and period id b. With an empty list,
            // nothing is sent.
            for (e_2 listener : listeners) {
                listener.o(a, b, error);
            }
        }
    }
}
