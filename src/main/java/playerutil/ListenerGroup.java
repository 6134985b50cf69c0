// Stands for ExoPlayer's ListenerSet as the recovered dispatch code names it; the served ExoPlayer 2.19.1 keeps its own one internal, so this holds only the members that code uses.
package playerutil;

/**
 * Listeners that each event is sent to in turn.
 */
public final class ListenerGroup {

    /**
     * Told when a round of events for one listener is over, with the flags it saw. The recovered
     * code names the method both onIterationFinished and e: an implementer overrides either, and
     * each calls the other.
     */
    public interface IterationFinishedCallback {
        /**
         * Hands the call to e unchanged, so an implementer that overrides only e is reached
         * through this name too; one of the two must be overridden, or each keeps calling the
         * other until the stack overflows.
         */
        default void onIterationFinished(Object listener, EventFlags flags) {
            e(listener, flags);
        }

        /**
         * Mirrors onIterationFinished: overriding only onIterationFinished makes calls to e reach
         * it.
         */
        default void e(Object listener, EventFlags flags) {
            onIterationFinished(listener, flags);
        }
    }

    /**
     * One event, sent to a listener. The recovered code names the method both invoke and a: an
     * implementer overrides either, and each calls the other.
     */
    public interface ListenerEvent {
        /**
         * Forwards to a, so overriding a alone serves callers that use invoke.
         */
        default void invoke(Object listener) {
            a(listener);
        }

        /**
         * Forwards to invoke; as above, at least one of invoke and a must be overridden.
         */
        default void a(Object listener) {
            invoke(listener);
        }
    }
}
