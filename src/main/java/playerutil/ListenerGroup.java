// Stands for ExoPlayer's ListenerSet as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package playerutil;

/**
 * Listeners that each event is sent to in turn.
 */
public final class ListenerGroup {

    /** Told when a round of events for one listener is over, with the flags it saw. */
    public interface IterationFinishedCallback {
        void onIterationFinished(Object listener, EventFlags flags);
    }

    /** One event, sent to a listener. */
    public interface ListenerEvent {
        void invoke(Object listener);
    }
}
