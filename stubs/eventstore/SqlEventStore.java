package eventstore;

// Stand-in for Google datatransport's SqlEventStore (SDK not served by any registry): only what the app's files call.
public interface SqlEventStore {
}
