package transport;

// Stand-in for Google datatransport's Encoding as the event store names it (SDK not served by any registry): only what the app's files call.
public final class PayloadFormat {
    public final String name;

    public PayloadFormat(String name) {
        this.name = name;
    }
}
