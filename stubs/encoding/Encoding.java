package encoding;

// Stand-in for Glide-style encoder of the ad SDK's Encoding (SDK not served by any registry): only what the app's files call.
public class Encoding {
}
