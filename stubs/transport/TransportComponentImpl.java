package transport;

// Stand-in for Google datatransport's DaggerTransportRuntimeComponent: builds no runtime and holds no store, so nothing is sent (SDK not served by any registry): only what the app's files call.
public final class TransportComponentImpl extends TransportComponent {
    /**
     * Yields null, unlike datatransport's component, which provides a working runtime.
     */
    public final Provider<TransportRuntime> runtimeProvider = () -> null;
    public final Provider<Object> storeProvider = () -> null;

    public TransportComponentImpl(android.content.Context context, Object unused) {
    }

    /** A provider of one value. */
    public interface Provider<T> {
        T get();
    }
}
