package connector;

// Stand-in for Firebase's analytics connector (SDK not served by any registry): events go to the
// logger it was given.

import analytics.EventLogger;

/**
 * Forwards Firebase SDK events to the analytics logger.
 */
public class EventForwarder {
    public final EventLogger logger;

    public EventForwarder(EventLogger logger) {
        this.logger = logger;
    }
}
