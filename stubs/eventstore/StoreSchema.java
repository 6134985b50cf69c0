package eventstore;

// Stand-in for Google datatransport's StoreSchema (SDK not served by any registry): only what the app's files call.
public class StoreSchema {
}
