package broadcast;

/**
 * Stand-in for the SDK broadcast receiver side.
 */
public interface Receiver {

    /** Receives one payload. */
    interface Target {
        void receive(Payload payload);
    }
}
