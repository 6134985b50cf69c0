package deferred;

// Stand-in for Firebase components' Provider (SDK not served by any registry): only what the app's files call.
public interface ValueProvider <T> {
    T get();
}
