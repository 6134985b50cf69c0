// Stand-in for Firebase components' Provider (SDK not served by any registry): only what the app's files call.
package inject;

/**
 * Gives a component once it is available.
 */
public interface Provider {

    /** The component. */
    Object get();
}
