// Stands for ExoPlayer's ExoPlaybackException as the recovered dispatch code names it.
package playback;

/**
 * A failure while playing, such as a message that can't be delivered.
 */
public class PlayerException extends Exception {

    /**
     * Carries only a message and attaches no cause, so the text must say where the failure came
     * from.
     */
    public PlayerException(String message) {
        super(message);
    }
}
