package transport;

// Stand-in for Google datatransport's TransportInternal (SDK not served by any registry): only what the app's files call.
public interface TransportInternal {
}
