// Stand-in for Firebase components' Provider (SDK not served by any registry): only what the app's files call.
package callbacks;

/**
 * A result handed once from a provider to its listener.
 */
public interface Result {
}
