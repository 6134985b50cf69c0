package transport;

// Stand-in for Google datatransport's FeedItem (SDK not served by any registry): only what the app's files call.
public class FeedItem {
}
