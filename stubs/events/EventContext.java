// Stand-in for Google datatransport's TransportContext (SDK not served by any registry): the
// backend and priority an event is stored under; the app's files only pass it along.
package events;

/**
 * Which backend an event goes to. The stand-in carries nothing.
 */
public class EventContext {
}
