package storage;

// Stand-in for Google datatransport's EventStorage (SDK not served by any registry): only what the app's files call.
public class EventStorage {
}
