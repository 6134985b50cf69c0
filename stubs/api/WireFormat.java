package api;

// Stand-in for Google datatransport's WireFormat (SDK not served by any registry): only what the app's files call.
public class WireFormat {
}
