// Stands for ExoPlayer's AnalyticsListener's renderer events as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package render;

import stats.RenderStats;

/**
 * Told of a renderer's updates and statistics.
 */
public interface RenderListener {

    /**
     * Called for each update the renderer reports.
     */
    void onUpdate(RenderUpdate update);

    void onStats(RenderStats stats);

    /** Sends a renderer's events to its listener. */
    final class Dispatcher {
        /**
         * The single listener this dispatcher forwards to, fixed at construction.
         */
        public final RenderListener listener;

        /**
         * Keeps the given listener as is; null is not checked here.
         */
        public Dispatcher(RenderListener listener) {
            this.listener = listener;
        }
    }
}
