package api;

// Stand-in for Google datatransport's TransportFactory (SDK not served by any registry): only what the app's files call.
public interface TransportSource {
}
