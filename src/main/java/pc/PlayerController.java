// Stands for ExoPlayer's PlayerControlView as the recovered dispatch code names it.
package pc;

/**
 * A player control view.
 */
public interface PlayerController {

    /** Updates the controls; show also makes them visible. */
    void refresh(boolean show);
}
