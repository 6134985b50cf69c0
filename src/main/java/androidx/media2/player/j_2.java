/*
 * Applies a new set of audio attributes to the player. A j_2 is built with the owning k_2 and the
 * attributes, and when a runs it converts them into engine audio settings and pushes them to audio
 * renderers and listeners only if they differ from the current ones. It then clears the focus
 * manager's settings, recomputes the play command, updates play state, and posts a session
 * callback when a session id is set.
 */
package androidx.media2.player;

import android.os.Handler;

import androidx.media.AudioAttributesCompat;

public class j_2 extends k_2.k_3 {
    public final k_2 y;
    public final AudioAttributesCompat x;

    public j_2(k_2 player, int index, boolean ascending,
               AudioAttributesCompat attributes) {
        // A qualified superclass constructor call: k_3 is an inner class of k_2, so it must be
        // bound to that player; index and ascending go straight to it.
        player.super(index, ascending);
        this.y = player;
        this.x = attributes;
    }

    @Override
    public void a() {
        h0_2 mediaPlayer = y.a;
        AudioAttributesCompat attributes = this.x;
        int playCommand = 1;
        mediaPlayer.l = true;
        engine.EnginePlayer enginePlayer = mediaPlayer.g;
        extraction.ExtractorSource extractorSource = f0_2.a;
        int contentType = attributes.getContentType();
        int flags = attributes.getFlags();
        int usage = attributes.getUsage();
        audio.AudioSettings settings = new audio.AudioSettings(contentType, flags, usage, null);
        enginePlayer.verifyThread();
        // Settings equal to the current ones skip both the renderer messages and the listener
        // callbacks.
        if (!engineutil.Compare.same(enginePlayer.audioSettings, settings)) {
            enginePlayer.audioSettings = settings;
            // forward the new attributes to every audio renderer
            for (engine.Renderer renderer : enginePlayer.renderers) {
                // Only renderers reporting track type 1 get a message; each carries the settings
                // as payload with type 3, and checkState rejects a message already sent.
                if (renderer.trackType() == 1) {
                    engine.Message message = enginePlayer.internalPlayer.createMessage(renderer);
                    message.setType(3);
                    engineutil.Checks.checkState(!message.sent);
                    message.payload = settings;
                    message.send();
                }
            }
            for (audio.AudioListener listener : enginePlayer.audioListeners) {
                listener.onAudioSettingsChanged(settings);
            }
        }
        audio.FocusManager focusManager = enginePlayer.focusManager;
        boolean playRequested = enginePlayer.isPlayRequested();
        int playbackState = enginePlayer.playbackState();
        resolve: {
            // When the focus manager held settings, they are cleared and the focus gain reset; if
            // play is requested in state 2 or 3, focus is requested at once and the rest of the
            // block is skipped.
            if (!engineutil.Compare.same(focusManager.settings, null)) {
                focusManager.settings = null;
                focusManager.focusGain = 0;
                engineutil.Checks.checkArgument(true,
                        "Automatic handling of audio focus is only available for USAGE_MEDIA and USAGE_GAME.");
                if (playRequested && (playbackState == 2 || playbackState == 3)) {
                    playCommand = focusManager.requestFocus();
                    break resolve;
                }
            }
            // Otherwise the command starts at 1. Example: state 1 with play requested keeps 1;
            // state 1 without it gives -1; any other state requests focus when play is requested,
            // else gives -1.
            if (playbackState == 1) {
                if (!playRequested) {
                    playCommand = -1;
                }
            } else if (playRequested) {
                playCommand = focusManager.requestFocus();
            } else {
                playCommand = -1;
            }
        }
        enginePlayer.updatePlayState(enginePlayer.isPlayRequested(), playCommand);
        int sessionId = mediaPlayer.m;
        // A session id of 0 posts nothing; any other id is posted to the handler together with the
        // callback via g0_2.
        if (sessionId != 0) {
            Handler handler = mediaPlayer.h;
            audio.SessionCallback callback = mediaPlayer.i;
            handler.post(new g0_2(callback, sessionId));
        }
    }
}
