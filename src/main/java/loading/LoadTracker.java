// Stands for ExoPlayer's Loader as the recovered dispatch code names it.
package loading;

/**
 * Tracks loads.
 */
public final class LoadTracker {

    /** Told of a period's loads. */
    public interface Listener {
    }
}
