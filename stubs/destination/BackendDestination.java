package destination;

// Stand-in for Google datatransport's BackendDestination (SDK not served by any registry): only what the app's files call.
public class BackendDestination {
}
