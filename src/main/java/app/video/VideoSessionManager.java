/*
 * Declares the callbacks a video pipeline delivers to one session: decoder counters and decoder
 * initialisation timing. VideoSessionRef only wraps one manager, so tasks posted to another thread
 * can capture it.
 */
package app.video;

import app.media.MediaChunk;

/**
 * Receives a video decoder's events: its counters and its initialisation. Events raised on other
 * threads reach it through a {@link VideoSessionRef}.
 */
public interface VideoSessionManager {

    /** Takes the decoder counters once they are up to date. */
    void handleChunk(MediaChunk chunk);

    /** Takes the decoder name, the time it was initialised and how long that took, in ms. */
    void recordRange(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    /** The manager that events posted for one renderer go to. */
    final class VideoSessionRef {
        /**
         * Final and set once, so every event posted through this ref reaches the same manager.
         */
        public final VideoSessionManager manager;

        public VideoSessionRef(VideoSessionManager manager) {
            this.manager = manager;
        }
    }
}
