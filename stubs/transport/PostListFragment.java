package transport;

// Stand-in for Google datatransport's PostListFragment (SDK not served by any registry): only what the app's files call.
public class PostListFragment {
}
