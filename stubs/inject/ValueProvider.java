// Stand-in for the injection Provider of Google datatransport's generated components (SDK not served by any registry): only what the app's files call.
package inject;

/**
 * Provides a value each time it is asked.
 */
public interface ValueProvider {

    /** The value. */
    Object get();
}
