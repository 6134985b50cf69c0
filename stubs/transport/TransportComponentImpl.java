package transport;

// Stand-in for Google datatransport's TransportComponentImpl (SDK not served by any registry): only what the app's files call.
public class TransportComponentImpl {
}
