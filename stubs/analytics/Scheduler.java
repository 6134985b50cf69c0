package analytics;

// Stand-in for ExoPlayer's DefaultAnalyticsCollector.MediaPeriodQueueTracker, as the recovered dispatch code names it (the served ExoPlayer 2.19.1 keeps it private; no analytics listener is fed) (SDK not served by any registry): only what the app's files call.
public class Scheduler {
    /** The queue state. */
    public final Builder builder = new Builder();
    /** The player whose queue is tracked. */
    public com.google.android.exoplayer2.r_2 player;

    /** The tracked media period queue. */
    public static class Builder {
        /** The queued media period ids. */
        public Object items;
        /** The first queued period, and the one the player reads from. */
        public com.google.android.exoplayer2.source.j_2.a_2 current;
        public com.google.android.exoplayer2.source.j_2.a_2 selected;
        /** The period the player is playing, once resolved. */
        public Object resolved;
        public Object base;

        /** The player's current period: the first queued one. */
        public static Object resolve(com.google.android.exoplayer2.r_2 player, Object items, Object current, Object base) {
            // Returns current as given; ExoPlayer picks the queued id matching the player's period
            // and ad.
            return current;
        }

        /** Takes the player's new timeline; no analytics listener is told. */
        public void update(Object timeline) {
        }
    }
}
