package api;

// Stand-in for Google datatransport's Encoding (SDK not served by any registry): only what the app's files call.
public final class WireFormat {
    public final String name;

    public WireFormat(String name) {
        this.name = name;
    }
}
