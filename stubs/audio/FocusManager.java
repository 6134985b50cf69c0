package audio;

// Stand-in for ExoPlayer's AudioFocusManager inside androidx.media2 (androidx.media2 is not served
// by any registry): focus is always granted.

/**
 * Holds the player's audio focus settings.
 */
public class FocusManager {
    public AudioSettings settings;
    public int focusGain;

    /** Asks for audio focus; 1 (play) as focus is granted. */
    public int requestFocus() {
        return 1;
    }
}
