package deferred;

// Stand-in for Firebase components' Deferred (SDK not served by any registry): only what the app's files call.
public class LazyValue {
    /** Told once the value is available (obfuscated m = handle). */
    public interface Callback {
        void m(ValueProvider provider);
    }
}
