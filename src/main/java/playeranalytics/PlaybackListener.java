// Stands for ExoPlayer's AnalyticsListener as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package playeranalytics;

import android.util.SparseArray;

import com.google.android.exoplayer2.r_2;

import playerutil.EventFlags;

/**
 * Told of player events for analytics.
 */
public interface PlaybackListener {

    /** The commands the player accepts changed. */
    void onPlayerUpdate(EventInfo eventInfo, r_2.b_2 commands);

    /** A load or playback error. */
    void onEventError(EventInfo eventInfo, Exception error);

    /** Events that happened together on player. */
    void onEvents(r_2 player, EventSet events);

    /** When and where in the media an event happened. */
    final class EventInfo {
    }

    /** Flags of events that happened together, with each event's info. */
    final class EventSet {
        /**
         * The kinds of events that occurred in this batch.
         */
        public final EventFlags flags;
        /**
         * Event info keyed by the int event kind.
         */
        public final SparseArray<EventInfo> eventTimes;

        /**
         * Keeps both references without copying, so later changes to the SparseArray that was
         * passed in show through here.
         */
        public EventSet(EventFlags flags, SparseArray<EventInfo> eventTimes) {
            this.flags = flags;
            this.eventTimes = eventTimes;
        }
    }
}
