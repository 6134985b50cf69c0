package transport;

// Stand-in for Google datatransport's TransportFactoryImpl: keeps what it is given (SDK not served by any registry): only what the app's files call.
public final class TransportSourceImpl implements api.TransportSource {
    public final java.util.Set supportedEncodings;
    public final PostListFragment context;
    public final TransportRuntime runtime;

    public TransportSourceImpl(java.util.Set supportedEncodings, PostListFragment context, TransportRuntime runtime) {
        this.supportedEncodings = supportedEncodings;
        this.context = context;
        this.runtime = runtime;
    }
}
