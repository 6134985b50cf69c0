package destination;

// Stand-in for Google datatransport's CCTDestination (SDK not served by any registry): only what the app's files call.
public final class BackendDestination implements transport.FeedItem {
    /** The encodings the backend accepts. */
    public static final java.util.Set<api.WireFormat> formats = java.util.Collections.singleton(new api.WireFormat("proto"));
    private final byte[] extras;

    public BackendDestination(byte[] extras) {
        this.extras = extras;
    }

    public byte[] getExtras() {
        return extras;
    }
}
