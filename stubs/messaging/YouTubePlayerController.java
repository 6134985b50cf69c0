package messaging;

// Stand-in for Google Play services' messaging RPC helper (SDK not served by any registry): only what the app's files call.
public class YouTubePlayerController {
}
