package engine;

// Stand-in for the SimpleExoPlayer inside androidx.media2 (androidx.media2 is not served by any
// registry): it keeps the audio settings and play state its callers read and write; it plays
// nothing.

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import audio.AudioListener;
import audio.AudioSettings;
import audio.FocusManager;

/**
 * The playback engine of a media2 player.
 */
public class EnginePlayer {
    public final Looper looper;
    public AudioSettings audioSettings;
    public final List<Renderer> renderers = new CopyOnWriteArrayList<>();
    public final List<AudioListener> audioListeners = new CopyOnWriteArrayList<>();
    public final InternalPlayer internalPlayer = new InternalPlayer();
    public final FocusManager focusManager = new FocusManager();
    public boolean playRequested;
    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int state = 1;
    /** Last play command: 1 play, 0 wait for focus, -1 do not play. */
    public int playCommand = -1;

    public EnginePlayer(Looper looper) {
        this.looper = looper;
    }

    /** Throws when called off the engine's thread. */
    public void verifyThread() {
        // Off the engine's thread this stub throws, while the media2 SimpleExoPlayer only logs a
        // warning.
        if (Looper.myLooper() != looper) {
            throw new IllegalStateException("Player is accessed on the wrong thread");
        }
    }

    public boolean isPlayRequested() {
        return playRequested;
    }

    public int playbackState() {
        return state;
    }

    /** Takes the play request and the focus manager's play command. */
    public void updatePlayState(boolean playRequested, int playCommand) {
        // Both values are only stored, so no playback starts or stops, unlike the real player.
        this.playRequested = playRequested;
        this.playCommand = playCommand;
    }

    /** The engine's playback thread side. */
    public static final class InternalPlayer {

        /** A message for target. */
        public Message createMessage(Renderer target) {
            return new Message(target);
        }
    }
}
