// Stands for ExoPlayer's AnalyticsCollector as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package playeranalytics;

import android.util.SparseArray;

/**
 * Collects player events for analytics listeners; eventTimes holds the info of the latest event
 * of each kind.
 */
public class Scheduler {
    /**
     * Keyed by event kind and created empty; putting a new info for a kind replaces the previous
     * one, so only the latest stays.
     */
    public final SparseArray<PlaybackListener.EventInfo> eventTimes = new SparseArray<>();
}
