// Stand-in for Firebase components' event bus (com.google.firebase.events: Publisher and its Event;
// SDK internals not served by any registry): only the type the app's files name.
package events;

/**
 * Publishes events to their subscribers. The stand-in carries nothing.
 */
public interface EventSource {

    /** One published event. */
    interface Event {
    }
}
