/*
 * Declares the callbacks an audio pipeline delivers to one session: decoder counters, decoder
 * initialisation timing, playback position and the skip-silence state. SessionRef only wraps one
 * manager, so that tasks posted to another thread can capture it. It adds no behaviour of its own.
 */
package app.tasks;

import app.media.MediaChunk;

/**
 * Receives an audio decoder's events: its counters, its initialisation, the playback position and
 * the skip-silence switch. Events raised on other threads reach it through a {@link SessionRef}.
 */
public interface SessionManager {

    /** Takes the decoder counters once they are up to date. */
    void handleChunk(MediaChunk chunk);

    /** Takes the decoder name, the time it was initialised and how long that took, in ms. */
    void recordRange(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    /** Takes the playback position the audio has advanced to, in ms. */
    void updatePosition(long positionMs);

    /** Takes whether silence is now skipped. */
    void setEnabled(boolean enabled);

    /** The manager that events posted for one renderer go to. */
    final class SessionRef {
        /**
         * Final and set once in the constructor, so a posted event always reaches the manager the
         * ref was made with.
         */
        public final SessionManager manager;

        public SessionRef(SessionManager manager) {
            this.manager = manager;
        }
    }
}
