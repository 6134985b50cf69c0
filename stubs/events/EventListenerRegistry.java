package events;

// Stand-in for the Google Mobile Ads SDK's bundled media source event listener registry (ExoPlayer-style) (SDK not served by any registry): only what the app's files call.
public class EventListenerRegistry {
}
