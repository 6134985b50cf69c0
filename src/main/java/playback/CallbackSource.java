package playback;

/**
 * A source whose callbacks go out through its dispatcher.
 */
public class CallbackSource {
    public final Dispatcher dispatcher;

    public CallbackSource(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Sends a callback. */
    public interface Dispatcher {
        void dispatch(Object callback);
    }
}
