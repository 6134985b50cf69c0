package encoding;

// Stand-in for the Google Mobile Ads SDK's bundled (Glide-style) encoder options (SDK not served by any registry): only what the app's files call.
public class CodecOptions {
}
