package storage;

// Stand-in for Google datatransport's EventStore (SDK not served by any registry): only what the app's files call.
public interface EventStorage {
}
