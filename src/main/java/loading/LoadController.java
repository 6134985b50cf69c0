/*
 * Holds the reporter that loads send their outcome to; the nested interface defines the success
 * and failure calls.
 */
package loading;

/**
 * Runs loads and reports how each ended through eventReporter.
 */
public class LoadController {
    public final EventReporter eventReporter;

    public LoadController(EventReporter eventReporter) {
        this.eventReporter = eventReporter;
    }

    /** Told how loads ended: id, elapsed ms, and for failures the reason. */
    public interface EventReporter {
        void reportSuccess(int id, long elapsedMs);

        /**
         * request, response and error are untyped.
         */
        void reportFailure(int id, long elapsedMs, Object request, Object response, Object error, String reason);
    }
}
